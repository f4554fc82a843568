/*
 * Bridges BannerCallback events for a native banner to an optional OnAdsManagerListener. Only load
 * success and load failure reach the listener. Leaving the app, clicks, and screen presentation
 * and dismissal stop at the default handling.
 */
package com.garlevan.imagestovideo.ads

import unnamed.BannerCallback

internal class NativeBannerLoadListener(private val listener: OnAdsManagerListener?) : BannerCallback {
    override fun onBannerAdLeftApplication() {
        super.onBannerAdLeftApplication()
    }

    override fun onBannerAdLoaded() {
        super.onBannerAdLoaded()
        listener?.onAdLoaded()
    }

    override fun onBannerAdLoadFailed(error: String?) {
        super.onBannerAdLoadFailed(error)
        // A null error still yields a message, since the template renders null as "null".
        listener?.onAdLoadFailed("Failed to load ad : $error")
    }

    override fun onBannerAdClicked() {
        super.onBannerAdClicked()
    }

    override fun onBannerAdScreenPresented() {
        super.onBannerAdScreenPresented()
    }

    override fun onBannerAdScreenDismissed() {
        super.onBannerAdScreenDismissed()
    }
}
