/*
 * Stand-in for the WAMS ad-mediation library's interstitial listener (not rebuilt here).
 */
package com.wamslib.interfaces;

public interface WAMSInterstitialListener {
    void onInterstitialClose(String actionId);
}
