package com.garlevan.imagestovideo.ads

import unnamed.b2

/**
 * Forwards only load success and failure; every listener call is skipped when listener is null.
 */
internal class AdmobBannerAdListener(
    private val listener: OnAdsManagerListener?
) : b2() {
    override fun onAdFailedToLoad(error: String?) {
        super.onAdFailedToLoad(error)
        listener?.onAdLoadFailed(error)
    }

    override fun onAdLoaded() {
        super.onAdLoaded()
        listener?.onAdLoaded()
    }
}
