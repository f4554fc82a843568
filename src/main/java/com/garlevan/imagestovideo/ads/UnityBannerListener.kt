/*
 * Maps Unity Ads banner view events onto an optional OnAdsManagerListener. Load, click and leaving
 * the application pass straight through. Load failures are reported with a "Failed to load ad"
 * prefix. The BannerView argument is never read.
 */
package com.garlevan.imagestovideo.ads

import com.unity3d.services.banners.BannerErrorInfo
import com.unity3d.services.banners.BannerView

internal class UnityBannerListener(private val listener: OnAdsManagerListener?) :
    BannerView.IListener {
    override fun onBannerLoaded(view: BannerView?) {
        listener?.onAdLoaded()
    }

    override fun onBannerFailedToLoad(view: BannerView?, errorInfo: BannerErrorInfo?) {
        listener?.onAdLoadFailed("Failed to load ad : ${errorInfo!!.errorMessage}")
    }

    override fun onBannerClick(view: BannerView?) {
        listener?.onAdClicked()
    }

    /**
     * This is reported as onAdLeftApplication, a callback the BannerCallback adapters never
     * forward.
     */
    override fun onBannerLeftApplication(view: BannerView?) {
        listener?.onAdLeftApplication()
    }
}
