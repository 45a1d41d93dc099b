package com.lorveto;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import java.util.Calendar;

/** service class hooking up the alarm manager to provide a alarm based on a condition
 * when working with alarms we need two things that the service class provides
 * an alarm manager
 * a pending intent 
 */
public class AlarmService {

    public Context context;
    public PendingIntent mAlarmSender;
    public AlarmManager am;
    
    /**
     * Only stores the context; the alarm manager and sender are filled lazily by startAlarm or
     * stopAlarm.
     */
    public AlarmService(Context context) {
        this.context = context;        
    }
    
    /** starts the alarm in the specified context */
    public void startAlarm() {
    	
    	Calendar c = Calendar.getInstance();
    	
    	// Only the hour of this shifted time is read, so the 10 second offset matters only right
    	// before an hour boundary such as 9:59:55.
    	c.add(Calendar.SECOND, 10);

    	// we get pending intent for the alarm receiver class here
        Intent intent = new Intent(context, AlarmReceiver.class);
        // the action is checked in AlarmReceiver.onReceive
        intent.setAction(context.getPackageName());
        // Flags 0 with request code 0 and the same action yields a matching PendingIntent each
        // time, which is what lets a later cancel find it.
        mAlarmSender = PendingIntent.getBroadcast(context, 0, intent, 0);
        
        // init the alarm manager
        am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        
        // just an int holder
        int alarmTime = 0;
        
        // set the alarmTime based on time of day
        int currentHour = c.get(Calendar.HOUR_OF_DAY);
        // Delay depends on the current hour: before 10 waits 34 h, before 20 waits 24 h, otherwise
        // 14 h; for example 08:00 fires at 18:00 next day and 21:00 fires at 11:00 next day.
        if (currentHour < 10)
            alarmTime = 34*60*60*1000;
        else if (currentHour < 20)
            alarmTime = 24*60*60*1000;
        else
            alarmTime = 14*60*60*1000;
 
        // as per the documentation we use ELAPSED_REALTIME_WAKEUP so the system
        // will wake up when it is ready to send the alarm
        long millisecToFireNotification = SystemClock.elapsedRealtime() + alarmTime;
        
        // this works for API with lower and higher versions
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// From API 19 plain set may be batched and delayed, so setExact keeps the firing time.
			am.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP,
					millisecToFireNotification, mAlarmSender);
		} else {
			am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, millisecToFireNotification,
					mAlarmSender);
		}
     
    }
    
    /** cancels the alarm */
    public void stopAlarm() {
    	
        // The manager is fetched again because a fresh AlarmService has am still null here.
        am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(mAlarmSender);
        // Clearing the fields means the next startAlarm must rebuild both before use.
        mAlarmSender = null;
        am = null;
    }
}
