/*
 * Forwards each AppLovin MAX banner view event to the OnAdsManagerListener method of the same
 * meaning. The MaxAd argument is dropped, so receivers cannot tell which ad fired. When no
 * listener is set, every event is ignored.
 */
package com.garlevan.imagestovideo.ads

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError

internal class MaxBannerListener(
    private val listener: OnAdsManagerListener?
) : MaxAdViewAdListener {
    override fun onAdExpanded(ad: MaxAd?) {
        listener?.onAdExpanded()
    }

    override fun onAdCollapsed(ad: MaxAd?) {
        listener?.onAdCollapsed()
    }

    override fun onAdLoaded(ad: MaxAd?) {
        listener?.onAdLoaded()
    }

    override fun onAdDisplayed(ad: MaxAd?) {
        listener?.onAdDisplayed()
    }

    override fun onAdHidden(ad: MaxAd?) {
        listener?.onAdHidden()
    }

    override fun onAdClicked(ad: MaxAd?) {
        listener?.onAdClicked()
    }

    override fun onAdLoadFailed(adUnitId: String?, error: MaxError?) {
        // Only the error's message is passed on; the ad unit id is discarded.
        listener?.onAdLoadFailed(error!!.message)
    }

    override fun onAdDisplayFailed(ad: MaxAd?, error: MaxError?) {
        // Display failures go to their own callback, separate from load failures, and carry only
        // the message.
        listener?.onAdDisplayFailed(error!!.message)
    }
}
