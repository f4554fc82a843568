/*
 * Listener passed to the interstitial on the "fan" network; a load failure runs the base handling,
 * then calls showBottomSheet with the songs screen's context.
 */
package com.garlevan.imagestovideo.ui.activity.songeditor

import unnamed.AdListenerBase
import unnamed.showBottomSheet

class LoadErrorListener(
    private val activity: SongsLibraryActivity
) : AdListenerBase() { override fun onAdFailedToLoad(error: String?) {
        super.onAdFailedToLoad(error); showBottomSheet(activity.getActivityContext()) } }
