/*
 * Builds MainActivity with every media source reporting 3000 ms, then drives the melody rows by
 * click and checks the shared static player, the play button's image and the progress bar. Time
 * moves forward only when the main looper is idled for a set span, which runs the screen's posted
 * progress and completion work. Other tests cover locked rows, the launch intent of the settings
 * button, the music-volume bar in both directions, recreation and the privacy link.
 */
package com.lorveto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Playback, volume, the privacy policy and the way to a melody's settings on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Kept so a test can recreate the activity, as a rotation does.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private ViewGroup list;

    @Before
    public void start() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        list = activity.findViewById(R.id.rintoneList);
    }

    private View row(int position) {
        return list.getChildAt(position);
    }

    /**
     * Returns the drawable resource the button's image was created from, so play and stop are
     * compared by resource id, not by pixels.
     */
    private int playButtonImage(int position) {
        ImageView button = row(position).findViewById(R.id.btnPlay);
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    /**
     * Moves the paused main looper's clock forward and runs every task that falls due in that
     * span.
     */
    private static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void aTapPlaysAnUnlockedMelodyWithItsProgressAndASecondTapStopsIt() {
        row(0).performClick();
        assertTrue(MainActivity.mMediaPlayer.isPlaying());
        assertEquals(R.drawable.btn_stop_selector, playButtonImage(0));
        pass(1500);
        // 1500 of 3000 ms is halfway through; the check asks only for at least 40, which leaves
        // slack for how often the bar is updated.
        assertTrue(((ProgressBar) row(0).findViewById(R.id.ringtoneProgress)).getProgress() >= 40);

        row(0).performClick();
        assertFalse(MainActivity.mMediaPlayer.isPlaying());
        assertEquals(R.drawable.btn_play_selector, playButtonImage(0));
    }

    @Test
    public void theEndOfAMelodyResetsItsRow() {
        row(1).performClick();
        // 3200 ms passes the 3000 ms end, so the completion handling must already have run.
        pass(3200);
        assertEquals(MainActivity.NOT_PLAYING, MainActivity.mPlayingPosition);
        assertEquals(R.drawable.btn_play_selector, playButtonImage(1));
        assertEquals(0, ((ProgressBar) row(1).findViewById(R.id.ringtoneProgress)).getProgress());
    }

    @Test
    public void aTapOnALockedRowOnlyShowsTheLockedToast() {
        // Row 5 is the first locked row on a fresh start; StartTest shows the last five of the ten
        // are dimmed.
        row(5).performClick();
        assertEquals(activity.getString(R.string.ringtone_locked), ShadowToast.getTextOfLatestToast());
        assertFalse(MainActivity.mMediaPlayer.isPlaying());
    }

    @Test
    public void aLockedRowTappedDuringPlaybackBreaksNeitherTheEndOfTheMelodyNorTheSettingsButton() {
        row(0).performClick();
        // A locked row tapped while row 0 plays must not disturb row 0: its completion still
        // clears mPlayingPosition.
        row(5).performClick();
        pass(3200);
        assertEquals(MainActivity.NOT_PLAYING, MainActivity.mPlayingPosition);

        // Row 6 is also locked; after tapping it, row 1's settings button must still open
        // SettingsActivity.
        row(6).performClick();
        row(1).findViewById(R.id.btnSettings).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theSettingsButtonStopsPlaybackAndOpensTheSettingsOfItsMelodyOnce() {
        row(0).performClick();
        row(2).findViewById(R.id.btnSettings).performClick();

        assertFalse(MainActivity.mMediaPlayer.isPlaying());
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), opened.getComponent().getClassName());
        // The melody of row 2 is passed, with its extension, in the extra
        // "ringtoneNameWithExtension".
        assertEquals("Gentle Rise.ogg", opened.getStringExtra("ringtoneNameWithExtension"));

        row(3).findViewById(R.id.btnSettings).performClick();
        // A second settings press on the same screen starts nothing; getNextStartedActivity
        // returns null when no new start was queued.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theVolumeBarSetsTheMusicVolumeAndFollowsChangesMadeElsewhere() {
        SeekBar bar = activity.findViewById(R.id.seekBar);
        AudioManager audio = activity.getSystemService(AudioManager.class);

        // SeekBar.setProgress calls the listener with fromUser false, so this requires the screen
        // to write the volume even when the change does not come from the user.
        bar.setProgress(4);
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 9, 0);
        // Notifies a Settings.System URI that the screen's observer must match; pass(0) then
        // delivers the callback that was posted to the main looper.
        RuntimeEnvironment.getApplication().getContentResolver()
                .notifyChange(Settings.System.getUriFor("volume_music_speaker"), null);
        pass(0);
        assertEquals(9, bar.getProgress());
    }

    @Test
    public void aRotationReleasesThePlayingPlayerAndLeavesOneVolumeObserver() {
        ShadowContentResolver resolver = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
        // Counted before the click, so the count after recreation shows the old observer was
        // removed when the new one was added.
        int observers = resolver.getContentObservers(Settings.System.CONTENT_URI).size();
        row(0).performClick();
        MediaPlayer player = MainActivity.mMediaPlayer;

        controller.recreate();
        // END is the state a MediaPlayer enters after release().
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertEquals(observers, resolver.getContentObservers(Settings.System.CONTENT_URI).size());
    }

    @Test
    public void privacyOpensThePolicyInABrowser() {
        activity.findViewById(R.id.privacy).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse(activity.getString(R.string.PrivacyPolicy)), opened.getData());
    }
}
