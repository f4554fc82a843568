// Stand-in for Facebook Audience Network's AdOptionsView (SDK not served): a plain, empty FrameLayout.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * This stub stays empty, unlike the SDK, which shows the AdChoices icon.
 */
public class AdOptionsView extends FrameLayout {
    public AdOptionsView(Context context, NativeAd ad, NativeAdLayout layout) {
        super(context);
    }
}
