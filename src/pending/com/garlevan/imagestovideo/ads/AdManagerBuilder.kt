/*
 * Collects an Activity and two flags through chainable setters, then build() passes them to a new
 * AdsManager; each setter returns this builder, so a later call overwrites an earlier value.
 */
package com.garlevan.imagestovideo.ads

import android.app.Activity

class AdManagerBuilder {

    var hasPreload: Boolean = false
    var hasRewardVideo: Boolean = false

    var content: Activity? = null

    fun build() : AdsManager {

        // The flags are set inside apply before AdsManager.build() runs, so that call sees them;
        // content stays null unless a with() overload was called.
        return AdsManager(content).apply {
            preload = hasPreload
            rewardVideo = hasRewardVideo
            build()
        }
    }

    fun with(content: Activity) : AdManagerBuilder {

        this.content = content
        return this
    }

    fun with(content: Activity, hasPreload: Boolean) : AdManagerBuilder {

        this.content = content
        this.hasPreload = hasPreload
        return this
    }

    fun preload(hasPreload: Boolean) : AdManagerBuilder {

        this.hasPreload = hasPreload
        return this
    }

    fun setHasReward(hasRewardVideo: Boolean) : AdManagerBuilder {

        this.hasRewardVideo = hasRewardVideo
        return this
    }
}
