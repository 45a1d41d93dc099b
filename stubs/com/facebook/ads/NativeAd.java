/*
 * Stand-in for the Audience Network's NativeAd (an ad network, not rebuilt here): an ad made
 * with the title, call to action and icon address it shows; nothing is fetched or tracked.
 */
package com.facebook.ads;

import android.view.View;

import java.util.List;

public class NativeAd {
    private final String title;
    private final String callToAction;
    private final Image icon;

    public NativeAd(String title, String callToAction, String iconUrl) {
        this.title = title;
        this.callToAction = callToAction;
        this.icon = new Image(iconUrl);
    }

    public String getAdTitle() {
        return title;
    }

    public String getAdCallToAction() {
        return callToAction;
    }

    public Image getAdIcon() {
        return icon;
    }

    /**
     * Empty here; the real one tracks clicks and impressions.
     */
    public void registerViewForInteraction(View view, List<View> clickableViews) {
    }

    public static class Image {
        private final String url;

        Image(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}
