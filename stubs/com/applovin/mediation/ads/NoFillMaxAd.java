// Stand-in for what AppLovin MAX's MaxInterstitialAd, MaxRewardedAd and MaxAppOpenAd share (SDK not served): every load answers "no fill"; a show reports that no ad is ready.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

public abstract class NoFillMaxAd<L extends MaxAdListener> {
    private final String adUnitId;
    private L listener;

    protected NoFillMaxAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setListener(L listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onAdLoadFailed(adUnitId, MaxError.NO_FILL);
        });
    }

    /**
     * Always false here, as no load ever succeeds, so a show only reports not ready.
     */
    public boolean isReady() {
        return false;
    }

    public void showAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onAdDisplayFailed(null, MaxError.NOT_READY);
        });
    }
}
