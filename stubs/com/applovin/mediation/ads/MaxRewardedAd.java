// Stand-in for AppLovin MAX's MaxRewardedAd (SDK not served): every load answers "no fill"; a show reports that no ad is ready; no reward is ever granted.
package com.applovin.mediation.ads;

import android.content.Context;
import com.applovin.mediation.MaxRewardedAdListener;
import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd extends NoFillMaxAd<MaxRewardedAdListener> {
    private static final Map<String, MaxRewardedAd> instances = new HashMap<>();

    private MaxRewardedAd(String adUnitId) {
        super(adUnitId);
    }

    /** One instance per ad unit id. */
    public static synchronized MaxRewardedAd getInstance(String adUnitId, Context context) {
        // The context is ignored; instances are kept per ad unit id alone.
        return instances.computeIfAbsent(adUnitId, MaxRewardedAd::new);
    }
}
