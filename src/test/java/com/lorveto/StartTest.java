/*
 * Checks what the first and later launches of MainActivity leave behind: the title, ten melody
 * rows with the last five at half alpha, the application's shared objects, the tutorial toast and
 * the unlock alarm. The second test counts toasts and alarms over three launches within a single
 * test.
 */
package com.lorveto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstLaunchListsTheMelodiesWithTheLastFiveLockedAndSchedulesTheUnlock() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals("RINGTONES", ((TextView) activity.findViewById(R.id.txtTitle)).getText().toString());
        ViewGroup list = activity.findViewById(R.id.rintoneList);
        assertEquals(10, list.getChildCount());
        View first = list.getChildAt(0);
        assertEquals("Digital Beep", ((TextView) first.findViewById(R.id.txtRingtoneTitle)).getText().toString());
        // The size label has the form "<n>KB - size".
        assertEquals("30KB - size", ((TextView) first.findViewById(R.id.txtRingtoneSize)).getText().toString());
        for (int i = 0; i < 10; i++)
            assertEquals("row " + i, i < 5 ? 1f : 0.5f, list.getChildAt(i).getAlpha(), 0f);

        assertNotNull(UIApplication.customRest);
        assertTrue(ImageLoader.getInstance().isInited());
        assertEquals(activity.getString(R.string.txt_tutorial), ShadowToast.getTextOfLatestToast());
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        // Exactly one alarm is scheduled after the first launch.
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
    }

    @Test
    public void onlyTheFirstLaunchSchedulesTheUnlockAndOnlyTheFirstTwoShowTheTutorial() {
        Robolectric.buildActivity(MainActivity.class).setup();
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        // Cancels the first launch's alarm, so the count at the end shows whether later launches
        // schedule a new one.
        alarms.cancel(shadowOf(alarms).peekNextScheduledAlarm().operation);

        Robolectric.buildActivity(MainActivity.class).setup();
        // The second launch shows the tutorial again, for two toasts in all; the third adds none.
        assertEquals(2, ShadowToast.shownToastCount());
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(2, ShadowToast.shownToastCount());
        // Zero after the cancel: neither later launch scheduled an alarm.
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
    }
}
