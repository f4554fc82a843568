package unnamed

/** Listener for rewarded video events */
interface RewardedVideoCallback {
    /** Called when the ad availability changes */
    fun onRewardedVideoAvailabilityChanged(availability: Boolean) {}

    /** Called when an error occurred */
    fun onRewardedVideoAdShowFailed(error: String?) {}

    /**
     * Every method has an empty default, so implementers override only the events they need.
     */
    fun onRewardedVideoAdRewarded(placement: Reward) {}

    /**
     * Receives the placement that was clicked.
     */
    fun onRewardedVideoAdClicked(placement: Reward) {}

    /** Called when the ad is closed */
    fun onRewardedVideoAdClosed() {}

    /** Called when the ad has ended */
    fun onRewardedVideoAdEnded() {}

    /** Called when the ad is opened */
    fun onRewardedVideoAdOpened() {}

    /** Called when the ad is started */
    fun onRewardedVideoAdStarted() {}
}
