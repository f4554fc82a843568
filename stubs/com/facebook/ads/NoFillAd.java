// Stand-in for what Facebook Audience Network's InterstitialAd and RewardedVideoAd share (SDK not served): every load answers "no fill"; nothing is ever shown.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

public abstract class NoFillAd<L extends AdListener> implements Ad {
    private final String placementId;

    protected NoFillAd(String placementId) {
        this.placementId = placementId;
    }

    public LoadAdConfigBuilder<L> buildLoadAdConfig() {
        return new LoadAdConfigBuilder<>();
    }

    public void loadAd(LoadAdConfig<L> config) {
        // Unlike the SDK, this stub never requests an ad: it always posts a no fill error.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (config.listener != null) config.listener.onError(this, AdError.NO_FILL);
        });
    }

    /**
     * This stub always answers false, even after loadAd.
     */
    public boolean isAdLoaded() {
        return false;
    }

    /** Nothing is loaded, so nothing is shown. */
    public boolean show() {
        return false;
    }

    @Override
    public void destroy() {
    }

    public static class LoadAdConfig<L extends AdListener> {
        private final L listener;

        private LoadAdConfig(L listener) {
            this.listener = listener;
        }
    }

    public static class LoadAdConfigBuilder<L extends AdListener> {
        private L listener;

        public LoadAdConfigBuilder<L> withAdListener(L listener) {
            this.listener = listener;
            return this;
        }

        public LoadAdConfig<L> build() {
            return new LoadAdConfig<>(listener);
        }
    }
}
