// Stand-in for Facebook Audience Network's RewardedVideoAd (SDK not served): every load answers "no fill"; nothing is shown, no reward granted.
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd extends NoFillAd<RewardedVideoAdListener> {
    public RewardedVideoAd(Context context, String placementId) {
        super(placementId);
    }
}
