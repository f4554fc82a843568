// Stand-in for AppLovin MAX's MaxInterstitialAd (SDK not served): every load answers "no fill"; a show reports that no ad is ready.
package com.applovin.mediation.ads;

import android.content.Context;
import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd extends NoFillMaxAd<MaxAdListener> {
    /**
     * The context is ignored here.
     */
    public MaxInterstitialAd(String adUnitId, Context context) {
        super(adUnitId);
    }
}
