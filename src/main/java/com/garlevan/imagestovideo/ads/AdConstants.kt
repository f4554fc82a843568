/*
 * Holds the app's ad switches and ad network ids in one object: compile-time flags turn each ad
 * kind on or off, the Unity placement names are fixed literals, and every other network id is read
 * from Config as a String.
 */
package com.garlevan.imagestovideo.ads

import com.garlevan.imagestovideo.encryption.Config

/**
 * Const vals are inlined into callers at compile time, while the JvmStatic vals below are computed
 * once, when this object is first accessed, and are exposed to Java as static getters.
 */
object AdConstants {

    //enable ads and use ads in all of app
    const val ENABLE_ADS                     = true
    //enable banner in all of app
    const val ENABLE_BANNER                  = true
    //enable native banner in all of app
    const val ENABLE_NATIVE_BANNER           = true
    //enable interstitial in all of app
    const val ENABLE_INTERSTITIAL_AD         = true
    //enable reward in all of app
    const val ENABLE_REWARDED_VIDEO_AD       = true
    //enable advanced native ad in all of app
    const val ENABLE_NATIVE                  = true

    //unity placement id
    const val UNITY_BANNER_PLACEMENT_ID      = "Banner_Android"
    const val UNITY_INTERSTITIAL_PLACEMENT_ID= "Interstitial_Android"
    const val UNITY_REWARDED_PLACEMENT_ID    = "Rewarded_Android"

    /**
     * Each id calls toString() on the Config value once, during object initialization, and keeps
     * that String.
     */
    @JvmStatic val ADMOB_BANNER_UNIT_ID                 = Config.admobBannerUnitId.toString()
    @JvmStatic val ADMOB_NATIVE_UNIT_ID                 = Config.admobNativeUnitId.toString()
    @JvmStatic val ADMOB_INTERSTITIAL_UNIT_ID           = Config.admobInterstitialUnitId.toString()
    @JvmStatic val ADMOB_REWARDED_UNIT_ID               = Config.admobRewardedUnitId.toString()
    @JvmStatic val ADMOB_APP_OPEN_UNIT_ID               = Config.admobAppOpenUnitId.toString()

    @JvmStatic val IRONSOURCE_APP_KEY                   = Config.ironSourceAppKey.toString()

    /**
     * Facebook placement ids for banner, native banner, native, interstitial and rewarded ads.
     */
    @JvmStatic val FACEBOOK_BANNER_PLACEMENT_ID         = Config.fanBannerPlacementId.toString()
    @JvmStatic val FACEBOOK_NATIVE_BANNER_PLACEMENT_ID  = Config.fanNativeBannerPlacementId.toString()
    @JvmStatic val FACEBOOK_NATIVE_PLACEMENT_ID         = Config.fanNativePlacementId.toString()
    @JvmStatic val FACEBOOK_INTERSTISIAL_PLACEMENT_ID   = Config.fanInterstitialPlacementId.toString()
    @JvmStatic val FACEBOOK_REWARD_PLACEMENT_ID         = Config.fanRewardPlacementId.toString()

    /**
     * AppLovin MAX unit ids for the same five ad kinds.
     */
    @JvmStatic val MAX_BANNER_UNIT_ID                   = Config.maxBannerUnitId.toString()
    @JvmStatic val MAX_BANNER_NATIVE_UNIT_ID            = Config.maxNativeBannerUnitId.toString()
    @JvmStatic val MAX_NATIVE_UNIT_ID                   = Config.maxNativeUnitId.toString()
    @JvmStatic val MAX_INTERSTITIAL_UNIT_ID             = Config.maxInterstitialUnitId.toString()
    @JvmStatic val MAX_REWARDED_UNIT_ID                 = Config.maxRewardedUnitId.toString()

    /**
     * Unity game id, used alongside the fixed Unity placement names above.
     */
    @JvmStatic val UNITY_ADS_GAME_ID                    = Config.unityGameId.toString()
}
