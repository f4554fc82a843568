package unnamed

/**
 * Both callbacks default to no-ops; subclasses override only what they use.
 */
abstract class RewardedAdListener : AdListenerBase() {
    open fun onUserEarnedReward(reward: RewardItem2) {}

    open fun onAdClosed() {}
}
