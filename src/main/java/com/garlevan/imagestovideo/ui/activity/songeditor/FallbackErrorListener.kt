/*
 * Rewarded-ad listener that, when loading fails, runs the base handling and then calls
 * showBottomSheet with the songs screen's context.
 */
package com.garlevan.imagestovideo.ui.activity.songeditor

import unnamed.RewardedAdListener
import unnamed.showBottomSheet

class FallbackErrorListener(
    private val activity: SongsLibraryActivity
) : RewardedAdListener() { override fun onAdFailedToLoad(error: String?) {
        super.onAdFailedToLoad(error) ; showBottomSheet(activity.getActivityContext()) } }
