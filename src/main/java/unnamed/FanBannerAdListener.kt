/*
 * Adapts the Audience Network banner listener to AdListener2. Each SDK callback drops its Ad
 * argument and calls the matching AdListener2 method, passing only the message text on errors.
 */
package unnamed

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdListener

/**
 * Listen to ad events within the standard banner ad lifecycle.
 * @param listener Container for banner ad events.
 */
class FanBannerAdListener(
    private val listener: AdListener2?
) : AdListener {

    /**
     * Each SDK event is forwarded to the wrapped listener; a null listener drops every event.
     */
    override fun onAdLoaded(ad: Ad?) {
        listener?.onAdLoaded()
    }

    /**
     * SDK impression logging is reported as onAdImpression.
     */
    override fun onLoggingImpression(ad: Ad?) {
        listener?.onAdImpression()
    }

    override fun onAdClicked(ad: Ad?) {
        listener?.onAdClicked()
    }

    override fun onError(
        ad: Ad?,
        error: AdError?
    ) {
        // Only the error's message text reaches the listener; the error code is not passed on.
        listener?.onError(error!!.errorMessage)
        error!!.errorMessage
    }
}
