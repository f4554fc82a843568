package unnamed

/** Ad callbacks that do nothing unless overridden. */
interface AdListener2 {

    /**
     * These are default bodies, so implementers override only the callbacks they need.
     */
    fun onAdLoaded() {
    }

    fun onError(adError: String) {
    }

    fun onAdClicked() {
    }

    fun onAdImpression() {
    }
}
