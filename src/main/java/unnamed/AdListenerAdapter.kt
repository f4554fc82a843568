package unnamed

/**
 * Ad event callbacks; each one does nothing unless overridden.
 */
abstract class AdListenerAdapter {

    /**
     * Failures carry only a String, with no code or error object.
     */
    open fun onAdLoaded() {}

    open fun onAdFailedToLoad(error: String) {}

    open fun onAdFailedToShow(error: String) {}

    open fun onAdImpression() {}

    open fun onAdOpened() {}

    open fun onAdClosed() {}

    open fun onAdRewarded() {}
}
