/*
 * Relays d50 events to an optional OnAdsManagerListener. Clicks and loads pass through, and
 * impressions are not forwarded. Errors are logged under the ERROR_LOAD_AD tag, then reported as
 * load failures with unchanged text.
 */
package com.garlevan.imagestovideo.ads

import com.garlevan.imagestovideo.util.LogDebug

import unnamed.d50

internal class BannerEventListener(
    private val listener: OnAdsManagerListener?
) : d50 {
    override fun onLoggingImpression() {
        super.onLoggingImpression()
    }

    override fun onAdClicked() {
        super.onAdClicked()
        listener?.onAdClicked()
    }

    override fun onAdLoaded() {
        super.onAdLoaded()
        listener?.onAdLoaded()
    }

    override fun onError(error: String?) {
        super.onError(error)
        // toString on a nullable String makes a null error log as "null" instead of throwing.
        LogDebug.d("ERROR_LOAD_AD", error.toString())
        listener?.onAdLoadFailed(error)
    }
}
