/*
 * After Unity Ads initialization completes, calls loadUnityAdsInterstitial and then
 * loadUnityAdsRewardVideo on adsManager, but only when preload is true. A failed initialization
 * starts no load and reports nothing.
 */
package com.garlevan.imagestovideo.ads

import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.ads.UnityAds

internal class UnityAdsInitListener(
    private val preload: Boolean, private val adsManager: AdsManager
) : IUnityAdsInitializationListener {
    override fun onInitializationComplete() {
        if (preload) {
            adsManager.loadUnityAdsInterstitial()
            adsManager.loadUnityAdsRewardVideo()
        }
    }

    override fun onInitializationFailed(error: UnityAds.UnityAdsInitializationError?, message: String?) {

    }
}
