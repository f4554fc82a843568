/*
 * Subclasses w1 to report load success and failures to an optional OnAdsManagerListener after the
 * superclass methods run. Failures pass on the error text unchanged.
 */
package com.garlevan.imagestovideo.ads

import unnamed.w1

internal class NativeAdListener(
    private val listener: OnAdsManagerListener?
) : w1() {
    override fun onAdFailedToLoad(error: String?) {
        super.onAdFailedToLoad(error)
        listener?.onAdLoadFailed(error)
    }

    override fun onAdLoaded() {
        super.onAdLoaded()
        listener?.onAdLoaded()
    }
}
