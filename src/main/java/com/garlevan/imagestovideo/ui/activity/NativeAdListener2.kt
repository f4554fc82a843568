/*
 * Moves SettingsActivity between its ad containers based on the in-app native view's load outcome.
 * The activity exposes those views as internal. An error passes control on to the activity's
 * banner step, so this class sits between the native and banner attempts.
 */
package com.garlevan.imagestovideo.ui.activity

import android.view.View
import com.obriria.inapp.view.InAppNativeAdView
import unnamed.Logger

class NativeAdListener2(private val activity: SettingsActivity) : InAppNativeAdView.AdListener {

    override fun onAdClicked() {
    }

    // No in-app ad is available: hide every ad container
    override fun onNotAvailable(value: String) {
        activity.loadingIndicator.visibility = View.GONE
        activity.mNativeAdView.visibility = View.GONE
        activity.mBannerView.visibility = View.GONE
        activity.inAppNativeView.visibility = View.GONE
    }

    // Loading failed: fall back to the banner ad
    override fun onError(value: String?) {
        Logger.verbose("ERROR_LOAD_NATIVE", value)
        activity.loadBannerAd()
    }

    /**
     * The in-app view wins, so the banner and spinner are hidden. mNativeAdView keeps whatever
     * visibility it already had.
     */
    override fun onAdLoaded() {
        activity.mBannerView.visibility = View.GONE
        activity.inAppNativeView.visibility = View.VISIBLE
        activity.loadingIndicator.visibility = View.GONE
    }
}
