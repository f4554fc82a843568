package com.garlevan.imagestovideo.encryption

import android.app.Activity

object Config {
    val serverUrlCrypt : String by lazy { AESHelper.decrypt("") }
    val developerSiteUrlCrypt : String by lazy { AESHelper.decrypt("") }


    // apps common settings
    val githubApiUrlCrypto : String by lazy { AESHelper.decrypt("") }
    val githubBaseUrlCrypto : String by lazy { AESHelper.decrypt("") }
    val githubAccessTokenCrypto : String by lazy { AESHelper.decrypt("") }
    val githubOwnerCrypto : String by lazy { AESHelper.decrypt("") }
    val githubRepoCrypto: String by lazy { AESHelper.decrypt("") }
    // admob
    val admobBannerUnitId: String by lazy { AESHelper.decrypt("") }
    val admobNativeUnitId: String by lazy { AESHelper.decrypt("") }
    val admobInterstitialUnitId : String by lazy { AESHelper.decrypt("") }
    val admobRewardedUnitId: String by lazy { AESHelper.decrypt("") }
    val admobAppOpenUnitId : String by lazy { AESHelper.decrypt("") }

    // ironsource
    val ironSourceAppKey: String by lazy { AESHelper.decrypt("") }

    // fan
    val fanBannerPlacementId: String by lazy { AESHelper.decrypt("") }
    val fanNativeBannerPlacementId: String by lazy { AESHelper.decrypt("") }
    val fanNativePlacementId: String by lazy { AESHelper.decrypt("") }
    val fanInterstitialPlacementId: String by lazy { AESHelper.decrypt("") }
    val fanRewardPlacementId: String by lazy { AESHelper.decrypt("") }


    // max - applovin
    val maxBannerUnitId : String by lazy { AESHelper.decrypt("") }
    val maxNativeBannerUnitId : String by lazy { AESHelper.decrypt("") }
    val maxNativeUnitId : String by lazy { AESHelper.decrypt("") }
    val maxInterstitialUnitId : String by lazy { AESHelper.decrypt("") }
    val maxRewardedUnitId : String by lazy { AESHelper.decrypt("") }

    // unity
    val unityGameId : String by lazy { AESHelper.decrypt("") }




    // True when the running app's package name matches the expected one
    fun isCompatible(activity: Activity): Boolean {

        if (activity.packageName == AESHelper.decrypt("")) {
            return true
        }

        return false
    }

}
