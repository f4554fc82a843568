// Stand-in for Facebook Audience Network's InterstitialAd (SDK not served): every load answers "no fill"; nothing is ever shown.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends NoFillAd<InterstitialAdListener> {
    public InterstitialAd(Context context, String placementId) {
        super(placementId);
    }
}
