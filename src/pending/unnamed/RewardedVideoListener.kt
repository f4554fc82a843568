package unnamed

/** Listener for rewarded video events */
interface RewardedVideoListener {
    /** Called when the ad availability changes */
    fun onRewardedVideoAvailabilityChanged(availability: Boolean) {}

    /** Called when an error occurred */
    fun onError(error: String) {}

    /**
     * Every method has an empty default, so implementers override only the events they need.
     */
    fun onPlacementAvailable(placement: Reward) {}

    /**
     * Receives the placement that was shown.
     */
    fun onPlacementShown(placement: Reward) {}

    /** Called when the ad is closed */
    fun onRewardedVideoAdClosed() {}

    /** Called when the ad has ended */
    fun onRewardedVideoAdEnded() {}

    /** Called when the ad is opened */
    fun onRewardedVideoAdOpened() {}

    /** Called when the ad is started */
    fun onRewardedVideoAdStarted() {}
}
