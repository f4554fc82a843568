/*
 * Falls back to showing a bottom sheet on the video player screen whenever the ad it listens to
 * fails.
 */
package com.garlevan.imagestovideo.ui.activity.videoeditor

import unnamed.AdListener
import unnamed.showBottomSheet

class ShareAdListener(private val activity: VideoPlayerActivity) : AdListener() {
    override fun onAdFailed(message: String) {
        super.onAdFailed(message)
        showBottomSheet(activity.asActivity())
    }
}
