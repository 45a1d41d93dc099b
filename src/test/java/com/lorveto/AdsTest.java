/*
 * Drives MainActivity and SettingsActivity through the callbacks of the WAMS singleton and checks
 * where banners and native ads land and which interstitial requests are logged. Each test puts an
 * ad into the singleton with setBanner or setNativeAd under a key, fires the matching onWAMS…Ready
 * callback on a screen, and then inspects that screen's view tree. Interstitial requests are read
 * back as log entries under the tag "WAMS". Settings screens come from SettingsTest.openSettings,
 * which opens them from a fresh main screen, so each one follows a main screen within the same
 * test.
 */
package com.lorveto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.wamslib.WAMS;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

/** Ads through the ad-mediation library's stand-in: banners, native ads and the interstitials asked for. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private MainActivity main;

    @Before
    public void start() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Sets both ad slots back to null after every test, because the WAMS instance comes from a
     * static getInstance and is not rebuilt for each test.
     */
    @After
    public void takeTheAdsBack() {
        WAMS.getInstance().setBanner("Banner", null);
        WAMS.getInstance().setNativeAd("Native", null);
    }

    /**
     * assertSame checks identity, so the holder must show the very view that was put into the
     * slot, as its first child, and the holder itself must be visible.
     */
    private static void assertBannerShown(Activity screen, View banner) {
        ViewGroup holder = screen.findViewById(R.id.rlAdViewHolder);
        assertEquals(View.VISIBLE, holder.getVisibility());
        assertSame(banner, holder.getChildAt(0));
    }

    /**
     * Throws ClassCastException if the id names a view that is not a TextView.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void aBannerGoesIntoTheBannerHolderOfEitherScreen() {
        View banner = new View(main);
        WAMS.getInstance().setBanner("Banner", banner);
        // The callback is fired by hand with the same key, "Banner", that setBanner used.
        main.onWAMSBannerReady("Banner");
        assertBannerShown(main, banner);

        // The settings screen gets a banner view of its own, created with its own context, so the
        // check shows the holder takes whatever the slot holds when the callback fires, not the
        // main screen's view.
        SettingsActivity settings = SettingsTest.openSettings(0);
        View settingsBanner = new View(settings);
        WAMS.getInstance().setBanner("Banner", settingsBanner);
        settings.onWAMSBannerReady("Banner");
        assertBannerShown(settings, settingsBanner);
    }

    @Test
    public void aNativeAdFollowsTheFirstThreeMelodiesInTheListAndTakesItsPlaceInSettings() {
        // Runs AsyncTask work inline on the calling thread, so anything the screen starts that way
        // completes synchronously; idling the main looper then delivers what it posted.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        WAMS.getInstance().setNativeAd("Native", new NativeAd("Sponsor", "Install now", null));
        main.onWAMSNativeReady("Native");
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup list = main.findViewById(R.id.rintoneList);
        // Eleven children means the ten melody rows plus one ad row. The ad sits at index 3, so
        // the melody that was at index 3 moves to index 4, which the last check confirms.
        assertEquals(11, list.getChildCount());
        View ad = list.getChildAt(3);
        assertEquals("Sponsor", text(ad, R.id.txtAppTitle));
        assertEquals("Install now", text(ad, R.id.txtActionButtonTitle));
        assertEquals(View.VISIBLE, ad.findViewById(R.id.txtNativeAdText).getVisibility());
        // The ad row's media holder must contain exactly one child.
        assertEquals(1, ((ViewGroup) ad.findViewById(R.id.rlMustViewHolder)).getChildCount());
        assertEquals("Happy Whistle", text(list.getChildAt(4), R.id.txtRingtoneTitle));

        SettingsActivity settings = SettingsTest.openSettings(0);
        // The slot is not set again here; the settings screen reads the native ad that is still
        // stored under "Native".
        settings.onWAMSNativeReady("Native");
        ViewGroup content = settings.findViewById(R.id.llContent);
        assertEquals(7, content.getChildCount());
        assertEquals("Sponsor", text(content.getChildAt(2), R.id.txtAppTitle));
    }

    @Test
    public void aNativeAdDeliveredAgainIsRegisteredWithItsOwnRowOnly() {
        // The anonymous NativeAd subclass records every registerViewForInteraction call, so the
        // test can count registrations and see the clickable list passed with each one.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        List<View> rows = new ArrayList<>();
        List<List<View>> registered = new ArrayList<>();
        WAMS.getInstance().setNativeAd("Native", new NativeAd("Sponsor", "Install now", null) {
            @Override
            public void registerViewForInteraction(View view, List<View> clickableViews) {
                rows.add(view);
                registered.add(clickableViews);
            }
        });
        main.onWAMSNativeReady("Native");
        // Fired twice so the check can show that each delivery registers one row and lists only
        // that row as clickable, not rows left from an earlier delivery.
        main.onWAMSNativeReady("Native");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, rows.size());
        assertEquals(List.of(rows.get(0)), registered.get(0));
        assertEquals(List.of(rows.get(1)), registered.get(1));
    }

    /**
     * Collects the message of every entry logged under "WAMS", in the order logged. ShadowLog
     * keeps entries across all activities in a test, so index 3 below is the settings screen's
     * request, coming after the main screen's three.
     */
    private static List<String> interstitialsAskedFor() {
        List<String> asked = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("WAMS"))
            asked.add(item.msg);
        return asked;
    }

    @Test
    public void interstitialsAreAskedForAtStartOnStopAndOnBackAndBackLeavesAtOnceWhenNoneShows() {
        // Every media source reports 3000 ms, so the first click on row 0 starts playback and the
        // second stops it; the "Stop" request follows that stop.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        main.onAppStartReady(true);
        ViewGroup list = main.findViewById(R.id.rintoneList);
        list.getChildAt(0).performClick();
        list.getChildAt(0).performClick();
        // After play and stop, the activity must still be open; only the back press below may
        // finish it.
        assertFalse(main.isFinishing());
        main.onBackPressed();

        assertEquals(List.of("interstitial asked for at start: none to show", "interstitial asked for Stop: none to show",
                "interstitial asked for Exit: none to show"), interstitialsAskedFor());
        // With no interstitial to show, back finishes the screen at once.
        assertTrue(main.isFinishing());

        SettingsActivity settings = SettingsTest.openSettings(0);
        settings.onBackPressed();
        assertEquals("interstitial asked for BackPressed: none to show", interstitialsAskedFor().get(3));
        assertTrue(settings.isFinishing());
    }
}
