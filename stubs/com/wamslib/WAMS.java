/*
 * Stand-in for the WAMS ad-mediation library (an ad service, not rebuilt here): a network with
 * nothing to show. It shows no interstitial, takes no back press and calls back nothing; a
 * banner view or a NativeAd exists for an action id only where a test's own call gave it one.
 * With logging on, each interstitial asked for is logged under the tag "WAMS".
 */
package com.wamslib;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.facebook.ads.NativeAd;
import com.wamslib.interfaces.WAMSInterstitialListener;

import java.util.HashMap;
import java.util.Map;

public class WAMS {
    private static final WAMS instance = new WAMS();
    private final Map<String, View> banners = new HashMap<>();
    private final Map<String, NativeAd> nativeAds = new HashMap<>();
    private boolean showLog;

    public static WAMS getInstance() {
        return instance;
    }

    public void init(Activity activity, WAMSInterstitialListener listener) {
    }

    public void setShowLog(boolean showLog) {
        this.showLog = showLog;
    }

    public void showInterstitialAtStart(Activity activity, WAMSInterstitialListener listener) {
        if (showLog)
            Log.d("WAMS", "interstitial asked for at start: none to show");
    }

    public boolean showInterstitial(Activity activity, String actionId, WAMSInterstitialListener listener) {
        if (showLog)
            Log.d("WAMS", "interstitial asked for " + actionId + ": none to show");
        return false;
    }

    public boolean onBack() {
        return false;
    }

    public View addBanner(Activity activity, String actionId) {
        return banners.get(actionId);
    }

    public NativeAd getNativeAd(Activity activity, String actionId) {
        return nativeAds.get(actionId);
    }

    public void finish() {
    }

    /** For tests: the banner that addBanner gives for actionId; null takes it back. */
    public void setBanner(String actionId, View banner) {
        banners.put(actionId, banner);
    }

    /** For tests: the ad that getNativeAd gives for actionId; null takes it back. */
    public void setNativeAd(String actionId, NativeAd nativeAd) {
        nativeAds.put(actionId, nativeAd);
    }
}
