// Stand-in for AppLovin MAX's MaxAppOpenAd (SDK not served): every load answers "no fill"; a show reports that no ad is ready.
package com.applovin.mediation.ads;

import android.content.Context;
import com.applovin.mediation.MaxAdListener;

public class MaxAppOpenAd extends NoFillMaxAd<MaxAdListener> {
    public MaxAppOpenAd(String adUnitId, Context context) {
        super(adUnitId);
    }

    /**
     * The placement is ignored here.
     */
    public void showAd(String placement) {
        showAd();
    }
}
