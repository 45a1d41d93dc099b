/*
 * Stand-in for the WAMS ad-mediation library's base activity (not rebuilt here): an Activity
 * that declares the callbacks through which the library reports its ads.
 */
package com.wamslib;

import android.app.Activity;

import com.wamslib.interfaces.WAMSInterstitialListener;

public abstract class WAMSActivity extends Activity implements WAMSInterstitialListener {

    public abstract void onAppStartReady(boolean ready);

    public abstract void onWAMSBannerReady(String actionId);

    public abstract void onWAMSNativeReady(String actionId);
}
