/*
 * Ad listener base with a no-op reward callback; closing defers to AdListenerBase.
 */
package unnamed

import com.garlevan.imagestovideo.ads.RewardItem

abstract class RewardedAdListener : AdListenerBase() {
    override fun onUserEarnedReward(reward: RewardItem) {}

    override fun onAdClosed() { super.onAdClosed() }
}
