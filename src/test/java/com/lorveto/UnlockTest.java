/*
 * Starts from a first launch, then fires the pending alarm through the AlarmManager shadow and
 * idles the main looper so the delivered broadcast is handled. Checks the notification that opens
 * MainActivity, that one more row reaches full alpha, the counter saved under "Brojac" in
 * UIApplication.prefs, and that one next alarm is set 14, 24 or 34 hours ahead. reboot cancels
 * every alarm before sending BOOT_COMPLETED, so any alarm left afterwards comes from the boot
 * handling.
 */
package com.lorveto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Arrays;

/** The daily unlock: the alarm's notification, the next melody unlocked, the counter and the next alarm, and reboots. */
@RunWith(RobolectricTestRunner.class)
public class UnlockTest {
    /**
     * 3,600,000 ms.
     */
    private static final long HOUR = 60 * 60 * 1000;
    private MainActivity activity;
    private ShadowAlarmManager alarms;

    @Before
    public void firstLaunch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        alarms = shadowOf(activity.getSystemService(AlarmManager.class));
    }

    private void fireTheAlarm() {
        // fireAlarm sends the alarm's PendingIntent; idling then runs what that delivery posted.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void reboot() {
        // Cancelled first, as a real reboot clears alarms, so the count afterwards reflects only
        // boot handling.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms())
            activity.getSystemService(AlarmManager.class).cancel(alarm.operation);
        // setPackage limits delivery to this app's receivers.
        activity.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(activity.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private float rowAlpha(int position) {
        return ((ViewGroup) activity.findViewById(R.id.rintoneList)).getChildAt(position).getAlpha();
    }

    private int savedCounter() {
        // -1 means the key was never written.
        return UIApplication.prefs.getInt("Brojac", -1);
    }

    @Test
    public void theAlarmNotifiesUnlocksTheNextMelodySavesTheCounterAndSetsTheNextAlarm() {
        fireTheAlarm();

        Notification notification = shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals(activity.getString(R.string.notif_title), shadowOf(notification).getContentTitle());
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals(1f, rowAlpha(5), 0f);
        assertEquals(0.5f, rowAlpha(6), 0f);

        assertEquals(1, alarms.getScheduledAlarms().size());
        long delay = alarms.peekNextScheduledAlarm().getTriggerAtMs() - SystemClock.elapsedRealtime();
        // The delay is measured against elapsedRealtime, so the alarm must use that clock. Only
        // exact values pass, for example 24 h = 86,400,000 ms.
        assertTrue(delay + " ms", Arrays.asList(14 * HOUR, 24 * HOUR, 34 * HOUR).contains(delay));

        // Rerunning the application's onCreate and building a new activity shows that the unlock
        // comes back from saved state, not from fields still in memory.
        RuntimeEnvironment.getApplication().onCreate();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(1f, rowAlpha(5), 0f);
        assertEquals(0.5f, rowAlpha(6), 0f);
    }

    @Test
    public void afterTheLastMelodyNoAlarmIsSetNotEvenAfterAReboot() {
        // Five firings unlock rows 5 to 9, one each.
        for (int day = 0; day < 5; day++)
            fireTheAlarm();

        assertEquals(1f, rowAlpha(9), 0f);
        // After the fifth firing the saved counter is 10, the number of melodies.
        assertEquals(10, savedCounter());
        assertEquals(0, alarms.getScheduledAlarms().size());
        reboot();
        // Boot handling sets no alarm once every melody is unlocked.
        assertEquals(0, alarms.getScheduledAlarms().size());
    }

    @Test
    public void aRebootSetsTheAlarmAgain() {
        reboot();
        // With melodies still locked, a reboot restores exactly one alarm.
        assertEquals(1, alarms.getScheduledAlarms().size());
    }
}
