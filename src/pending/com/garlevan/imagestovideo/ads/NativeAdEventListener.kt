/*
 * Relays j50 native ad events to an optional OnAdsManagerListener, each after the interface's
 * default handling. Clicks, call-to-action clicks with their view, loads and errors pass through.
 * Impressions are not forwarded.
 */
package com.garlevan.imagestovideo.ads

import android.view.View

import unnamed.j50

internal class NativeAdEventListener(private val listener: OnAdsManagerListener?) : j50 {
    override fun onLoggingImpression() {
        super.onLoggingImpression()
    }

    override fun onMediaDownloaded() {
        super.onMediaDownloaded()
        // A finished media download is reported as a video end, with isCompleted always true.
        listener?.onAdVideoEnded(true)
    }

    override fun onAdClicked() {
        super.onAdClicked()
        listener?.onAdClicked()
    }

    override fun onCallActionClicked(view: View?) {
        super.onCallActionClicked(view)
        listener?.onCallActionClicked(view)
    }

    override fun onAdLoaded() {
        super.onAdLoaded()
        listener?.onAdLoaded()
    }

    override fun onError(error: String?) {
        super.onError(error)
        // The error text passes on unchanged, with no prefix, unlike the banner adapters.
        listener?.onAdLoadFailed(error)
    }
}
