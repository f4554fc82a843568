/*
 * Runs the base failure handling for an ad, then shows a bottom sheet over the activity.
 */
package com.garlevan.imagestovideo.ui.activity

import unnamed.AdListenerBase
import unnamed.showBottomSheet

class AdFailureHandler(
    private val activity: WebViewActivity
) : AdListenerBase() {
    override fun onAdFailed(error: String?) {
        super.onAdFailed(error)
        showBottomSheet(activity.asActivity())
    }
}
