/*
 * Declares the callbacks that every ad adapter reports to. Each method has an empty default body,
 * so an implementer overrides only the events it needs and all others are silently ignored.
 */
package com.garlevan.imagestovideo.ads

import android.view.View

interface OnAdsManagerListener {
    fun onAdLoaded() {}
    fun onAdEarnedReward(reward: RewardItem) {}
    fun onAdClicked() {}
    fun onAdLoadFailed(error: String?) {}
    fun onAdNoConnection(error: String?) {}
    fun onAdVideoEnded(isCompleted: Boolean) {}
    fun onCallActionClicked(view: View?) {}
    fun onAdLeftApplication() {}
    fun onAdExpanded() {}
    fun onAdCollapsed() {}
    fun onAdDisplayed() {}
    fun onAdHidden() {}
    fun onAdDisplayFailed(error: String?) {}
}
