/*
 * Passes Google Mobile Ads load results for a native banner to an optional OnAdsManagerListener
 * after the base AdListener handling runs. Failures carry only the message.
 */
package com.garlevan.imagestovideo.ads

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

internal class NativeBannerAdListener(
    private val listener: OnAdsManagerListener?
) : AdListener() {
    override fun onAdFailedToLoad(error: LoadAdError) {
        super.onAdFailedToLoad(error)
        listener?.onAdLoadFailed(error.message)
    }

    override fun onAdLoaded() {
        super.onAdLoaded()
        listener?.onAdLoaded()
    }
}
