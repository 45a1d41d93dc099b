package com.lorveto;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

/** when the alarm provided receives the boot completed event it will start the alarm again,
 * when the alarm itself fires it shows a notification and unlocks the next melodies
 */
public class AlarmReceiver extends BroadcastReceiver {

	// brojac notifikacija, cuva se u preferences pod kljucem "Brojac"
	int brojacNotifikacija;
	
	 public AlarmReceiver() {
		 
	    }
	
	@Override
	public void onReceive(Context context, Intent intent) {
			
		// ako smo dosli do poslednje notifikacije ili akcija nije ni boot ni nas alarm, ne radimo nista
		 brojacNotifikacija = UIApplication.prefs.getInt("Brojac", UIApplication.MELODIES_COUNT - UIApplication.LOCKED_MELODIES_COUNT);
		
		// The stored counter defaults to MELODIES_COUNT - LOCKED_MELODIES_COUNT, and once it exceeds
		// MELODIES_COUNT-1 every broadcast is ignored, so no further alarms are ever scheduled
		// after the last unlock.
		if (brojacNotifikacija > UIApplication.MELODIES_COUNT-1
				|| !(intent.getAction().equalsIgnoreCase("android.intent.action.BOOT_COMPLETED") 
			|| intent.getAction().equalsIgnoreCase(context.getPackageName())))
			return;

		// if the boot completed arrives just start the alarm again without doing
		// anything else
		if (intent.getAction().equalsIgnoreCase("android.intent.action.BOOT_COMPLETED")) {
			// Always true here because the early return already filtered larger counters; kept as
			// a guard if that return changes.
			if(brojacNotifikacija <= UIApplication.MELODIES_COUNT-1){
				AlarmService alarm = new AlarmService(context);
				// reset the alarm by interrupting it then starting it again
				alarm.stopAlarm();
				// stopAlarm must come first because it reads the AlarmManager fresh; cancelling
				// with this new instance's null sender and then starting sets exactly one pending
				// alarm.
				alarm.startAlarm();
			}
		}

		else if (intent.getAction().equalsIgnoreCase(context.getPackageName())) {
			
			// code to fire the notification
			// add intent and pending intent to use when the notification is
			// clicked
			Intent resultIntent = new Intent(context, MainActivity.class);
			// CLEAR_TASK together with NEW_TASK makes a tap on the notification replace any
			// existing task with a fresh MainActivity.
			resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			// Request code 0 with FLAG_UPDATE_CURRENT reuses the same PendingIntent on every
			// notification instead of creating new ones.
			PendingIntent resultPendingIntent = PendingIntent.getActivity(
					context, 0, resultIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);

			// fire the actual notification
			NotificationManager mNM = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);

			// build the notification
			NotificationCompat.Builder builder = new NotificationCompat.Builder(
					context)
					.setSmallIcon(R.drawable.ic_launcher)
					 .setContentTitle(
							 context.getString(R.string.notif_title))
							 .setContentText(
							 context.getString(R.string.notif_text))
							 .setAutoCancel(true)
							 .setDefaults(
							 Notification.DEFAULT_ALL);

			// The same PendingIntent serves both the notification body and its action button, so
			// both open MainActivity.
			builder.setContentIntent(resultPendingIntent);

			builder.addAction(
					R.drawable.ic_launcher,
					context.getString(R.string.notif_icon_text),
					resultPendingIntent);

			// display the notification
			mNM.notify(1250, builder.build());
			
			// unlock next melody
			if (UIApplication.listOfRingtones != null && UIApplication.listOfRingtones.size() > 0 && 
					UIApplication.listOfRingtones.size() <= UIApplication.MELODIES_COUNT) {
				// Unlocks indices 0..brojacNotifikacija inclusive; with the counter equal to
				// MELODIES_COUNT-1 and a list of MELODIES_COUNT items, the last index is still in
				// range.
				for (int i = 0; i < brojacNotifikacija+1; i++)
				{
					UIApplication.listOfRingtones.get(i).state = RingtoneItem.State.UNLOCKED; 
				}
				
				// The adapter only exists while MainActivity has been shown; without it, the
				// unlocked state is still kept in the shared list.
				if(MainActivity.cla != null)
				{
					MainActivity.cla.notifyDataSetChanged();
				}
			}
			
			AlarmService alarm = new AlarmService(context);
			
			// The increment happens after unlocking, so this firing unlocked up to the old counter
			// and the next firing unlocks one more.
			brojacNotifikacija++;
			
			// starting a new alarm
			// ------------------------------------------------------------
			// ako smo stigli do poslednje notifikacije ne postavljamo novi alarm
			if(brojacNotifikacija <= UIApplication.MELODIES_COUNT-1){
				
				// stopiramo stari alarm pre postavljanja novog
				alarm.stopAlarm();
				alarm.startAlarm();
			}
			
			// The counter is saved even when no new alarm is set, so a later boot sees it past the
			// limit and stays quiet.
			UIApplication.editor.putInt("Brojac", brojacNotifikacija);
			UIApplication.editor.commit();
			UIApplication.editor.apply();
		}
	}
}
