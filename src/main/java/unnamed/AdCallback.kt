/*
 * Ad event listener; every method defaults to an empty body.
 */
package unnamed

public interface AdCallback {
    fun onAdOpened() {}
    fun onAdClosed() {}
    fun onAdClicked() {}
    fun onAdImpression() {}
    fun onAdLoaded() {}
    fun onError(adError: String) {}
}
