/*
 * Stand-in for the Audience Network's AdChoicesView (an ad network, not rebuilt here): an empty
 * view that takes the ad's place in the row.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdChoicesView extends View {

    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        // Draws nothing; Audience Network's shows the AdChoices icon.
        super(context);
    }
}
