/*
 * Runs the base handling when a rewarded ad fails, then shows a bottom sheet over the activity.
 */
package com.garlevan.imagestovideo.ui.activity

import unnamed.RewardedAdListener
import unnamed.showBottomSheet

class AdFailureFallback(
    private val activity: WebViewActivity
) : RewardedAdListener() {
    override fun onRewardedAdFailed(error: String?) {
        super.onRewardedAdFailed(error)
        showBottomSheet(activity.asActivity())
    }
}
