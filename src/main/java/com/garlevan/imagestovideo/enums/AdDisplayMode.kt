/*
 * Names three kinds of ad display, with no data or behavior attached.
 */
package com.garlevan.imagestovideo.enums

enum class AdDisplayMode {
    AppInstallAd,
    ContentAd,
    UnifiedNativeAd
}
