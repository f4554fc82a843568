/*
 * Rewarded-ad counterpart of ShareAdListener: when the rewarded ad fails, it shows the same bottom
 * sheet over the video player.
 */
package com.garlevan.imagestovideo.ui.activity.videoeditor

import unnamed.RewardListener
import unnamed.showBottomSheet

class ShareRewardListener(private val activity: VideoPlayerActivity) : RewardListener() {
    override fun onAdFailed(message: String) {
        super.onAdFailed(message)
        showBottomSheet(activity.asActivity())
    }
}
