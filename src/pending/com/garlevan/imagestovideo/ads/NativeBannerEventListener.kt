/*
 * Relays j50 events for a native banner to an optional OnAdsManagerListener, forwarding only
 * clicks, loads and errors. Impressions, media downloads and call-to-action clicks stop at the
 * default handling.
 */
package com.garlevan.imagestovideo.ads

import android.view.View

import com.garlevan.imagestovideo.util.LogDebug

import unnamed.j50

internal class NativeBannerEventListener(
    private val listener: OnAdsManagerListener?
) : j50 {
    override fun onLoggingImpression() {
        super.onLoggingImpression()
    }

    override fun onMediaDownloaded() {
        super.onMediaDownloaded()
    }

    override fun onAdClicked() {
        super.onAdClicked()
        listener?.onAdClicked()
    }

    override fun onCallActionClicked(view: View?) {
        super.onCallActionClicked(view)
    }

    override fun onAdLoaded() {
        super.onAdLoaded()
        listener?.onAdLoaded()
    }

    override fun onError(error: String?) {
        super.onError(error)
        // The log line comes before the listener call, so a failure is logged even when no
        // listener is set.
        LogDebug.d("ERROR_LOAD_AD", error.toString())
        listener?.onAdLoadFailed(error)
    }
}
