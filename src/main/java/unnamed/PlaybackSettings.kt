/*
 * Holds one process-wide set of ad settings, filled from an AudiencesConfig by apply and read
 * elsewhere through public getters. Every setter is private, so apply is the only writer. apply
 * copies the shared intervals and the active flag, then picks one network branch by the
 * lower-cased audience name and copies that network's ids and enabled flags into fixed fields.
 * Nothing is reset between calls, so fields a call doesn't touch keep their earlier values. The
 * optional callback gets DONE whenever a config is given, even when no branch matched, and FAILED
 * only for a null config.
 */
package unnamed

/**
 * AdConfig is a second name for this same object, so both names read and write one shared state.
 */
typealias AdConfig = PlaybackSettings

object PlaybackSettings {
    /**
     * Starts at 0 and is set from the config's interval on each non-null apply.
     */
    var interstitialInterval: Int = 0
        private set

    var isActive: Boolean = false
        private set

    /**
     * Set from the config's backButtonInterval.
     */
    var timeout: Int = 0
        private set

    /**
     * Set by the banner entry in whichever network branch runs; all five branches write it.
     */
    var primaryEnabled: Boolean = false
        private set

    /**
     * Set from the config's scrollInterval.
     */
    var retryCount: Int = 0
        private set

    /**
     * Written only by the fan branch, from its nativeBanner entry.
     */
    var secondaryEnabled: Boolean = false
        private set

    /**
     * Written from the nativeAd entry by the fan, max and admob branches; the ironsource and unity
     * branches leave it as it was.
     */
    var rewardEnabled: Boolean = false
        private set

    /**
     * Written only by the fan branch, from its mediumRectangle entry.
     */
    var thirdEnabled: Boolean = false
        private set

    /**
     * Set from the interstitial entry in every branch.
     */
    var fourthEnabled: Boolean = false
        private set

    /**
     * Set from the rewarded entry in every branch, which is rewardedVideo for ironsource.
     */
    var fifthEnabled: Boolean = false
        private set

    /**
     * Written only by the max and admob branches, from their appOpen entries.
     */
    var sixthEnabled: Boolean = false
        private set

    /**
     * Keeps the audience text in its original case; only its lower-cased form is compared when a
     * branch is chosen.
     */
    var networkName: String = ""
        private set

    /**
     * Holds the ironsource appKey; primaryName, secondaryId and secondaryName hold its banner,
     * interstitial and rewardedVideo values.
     */
    var primaryId: String = ""
        private set

    var primaryName: String = ""
        private set

    var secondaryId: String = ""
        private set

    var secondaryName: String = ""
        private set

    /**
     * Holds the unity gameId; unityName, unityPlacement and unityBannerId hold its banner,
     * interstitial and rewarded values.
     */
    var unityId: String = ""
        private set

    var unityName: String = ""
        private set

    var unityPlacement: String = ""
        private set

    var unityBannerId: String = ""
        private set

    var unityInterstitialId: String = ""
        private set

    /**
     * Holds the admob appOpen value, while the admob banner value goes to admobBannerName.
     */
    var admobBannerId: String = ""
        private set

    var admobBannerName: String = ""
        private set

    /**
     * Holds the admob nativeAd value, while its interstitial value goes to admobInterstitialName.
     */
    var admobInterstitialId: String = ""
        private set

    var admobInterstitialName: String = ""
        private set

    var admobRewardedId: String = ""
        private set

    /**
     * Holds the max appOpen value, while the max banner value goes to maxBannerName.
     */
    var maxBannerId: String = ""
        private set

    var maxBannerName: String = ""
        private set

    /**
     * Holds the max nativeAd value, while its interstitial value goes to maxInterstitialName.
     */
    var maxInterstitialId: String = ""
        private set

    var maxInterstitialName: String = ""
        private set

    var maxRewardedId: String = ""
        private set

    /**
     * The fan branch fills the six fan fields from banner, nativeAd, nativeBanner,
     * mediumRectangle, interstitial and rewarded, in the order they are declared here.
     */
    var fanBannerId: String = ""
        private set

    var fanInterstitialId: String = ""
        private set

    var fanRewardedId: String = ""
        private set

    var fanNativeId: String = ""
        private set

    var fanBannerName: String = ""
        private set

    var fanRewardedName: String = ""
        private set
    /**
     * Outcome passed to the callback of apply.
     */
    enum class Status {
        DONE, FAILED
    }

    /**
     * Each network node and each entry inside it is checked for null and skipped when missing, so
     * a partial config updates only the fields it covers.
     */
    fun apply(audiences: AudiencesConfig?, callback: ((Status) -> Unit)?) {
        if (audiences != null) {
            // A null audience becomes the text "null", which matches no branch. The match ignores
            // letter case.
            networkName = audiences.audience.toString()
            isActive = audiences.isEnabled
            interstitialInterval = audiences.interval
            timeout = audiences.backButtonInterval
            retryCount = audiences.scrollInterval
            val networks = audiences.networks
            // With no networks node, only the five shared values change and the callback still
            // gets DONE.
            if (networks != null) {
                // For example, an audience of "AdMob" lowers to "admob" and runs only the admob
                // branch; any text that matches none of the five runs no branch.
                when (networkName.lowercase()) {
                    "ironsource" -> {
                        // The ironsource node uses its own entry names: appKey, banner,
                        // interstitial and rewardedVideo.
                        val ironSource = networks.ironSource
                        if (ironSource != null) {
                            // toString turns each value into text, so a null value would be stored
                            // as "null" rather than left empty.
                            primaryId = ironSource.appKey.toString()
                            val bannerPlacement = ironSource.banner
                            if (bannerPlacement != null) {
                                primaryName = bannerPlacement.value.toString()
                                primaryEnabled = bannerPlacement.isEnabled
                            }
                            val interstitialPlacement = ironSource.interstitial
                            if (interstitialPlacement != null) {
                                secondaryId = interstitialPlacement.value.toString()
                                fourthEnabled = interstitialPlacement.isEnabled
                            }
                            val rewardedPlacement = ironSource.rewardedVideo
                            if (rewardedPlacement != null) {
                                secondaryName = rewardedPlacement.value.toString()
                                fifthEnabled = rewardedPlacement.isEnabled
                            }
                        }
                    }
                    "fan" -> {
                        val fan = networks.fan
                        if (fan != null) {
                            val banner = fan.banner
                            if (banner != null) {
                                fanBannerId = banner.value.toString()
                                primaryEnabled = banner.isEnabled
                            }
                            val nativeAd = fan.nativeAd
                            if (nativeAd != null) {
                                fanInterstitialId = nativeAd.value.toString()
                                rewardEnabled = nativeAd.isEnabled
                            }
                            val nativeBanner = fan.nativeBanner
                            if (nativeBanner != null) {
                                fanRewardedId = nativeBanner.value.toString()
                                secondaryEnabled = nativeBanner.isEnabled
                            }
                            val mediumRectangle = fan.mediumRectangle
                            if (mediumRectangle != null) {
                                fanNativeId = mediumRectangle.value.toString()
                                thirdEnabled = mediumRectangle.isEnabled
                            }
                            val interstitial = fan.interstitial
                            if (interstitial != null) {
                                fanBannerName = interstitial.value.toString()
                                fourthEnabled = interstitial.isEnabled
                            }
                            val rewarded = fan.rewarded
                            if (rewarded != null) {
                                fanRewardedName = rewarded.value.toString()
                                fifthEnabled = rewarded.isEnabled
                            }
                        }
                    }
                    "max" -> {
                        val max = networks.max
                        if (max != null) {
                            val banner = max.banner
                            if (banner != null) {
                                maxBannerName = banner.value.toString()
                                primaryEnabled = banner.isEnabled
                            }
                            val nativeAd = max.nativeAd
                            if (nativeAd != null) {
                                maxInterstitialId = nativeAd.value.toString()
                                rewardEnabled = nativeAd.isEnabled
                            }
                            val interstitial = max.interstitial
                            if (interstitial != null) {
                                maxInterstitialName = interstitial.value.toString()
                                fourthEnabled = interstitial.isEnabled
                            }
                            val rewarded = max.rewarded
                            if (rewarded != null) {
                                maxRewardedId = rewarded.value.toString()
                                fifthEnabled = rewarded.isEnabled
                            }
                            val appOpen = max.appOpen
                            if (appOpen != null) {
                                maxBannerId = appOpen.value.toString()
                                sixthEnabled = appOpen.isEnabled
                            }
                        }
                    }
                    "admob" -> {
                        val admob = networks.admob
                        if (admob != null) {
                            val banner = admob.banner
                            if (banner != null) {
                                admobBannerName = banner.value.toString()
                                primaryEnabled = banner.isEnabled
                            }
                            val nativeAd = admob.nativeAd
                            if (nativeAd != null) {
                                admobInterstitialId = nativeAd.value.toString()
                                rewardEnabled = nativeAd.isEnabled
                            }
                            val interstitial = admob.interstitial
                            if (interstitial != null) {
                                admobInterstitialName = interstitial.value.toString()
                                fourthEnabled = interstitial.isEnabled
                            }
                            val rewarded = admob.rewarded
                            if (rewarded != null) {
                                admobRewardedId = rewarded.value.toString()
                                fifthEnabled = rewarded.isEnabled
                            }
                            val appOpen = admob.appOpen
                            if (appOpen != null) {
                                admobBannerId = appOpen.value.toString()
                                sixthEnabled = appOpen.isEnabled
                            }
                        }
                    }
                    "unity" -> {
                        // The unity node is read for gameId, banner, interstitial and rewarded,
                        // with no nativeAd or appOpen entries.
                        val unity = networks.unity
                        if (unity != null) {
                            unityId = unity.gameId.toString()
                            val banner = unity.banner
                            if (banner != null) {
                                unityName = banner.value.toString()
                                primaryEnabled = banner.isEnabled
                            }
                            val interstitial = unity.interstitial
                            if (interstitial != null) {
                                unityPlacement = interstitial.value.toString()
                                fourthEnabled = interstitial.isEnabled
                            }
                            val rewarded = unity.rewarded
                            if (rewarded != null) {
                                unityBannerId = rewarded.value.toString()
                                fifthEnabled = rewarded.isEnabled
                            }
                        }
                    }
                }
            }
            // This runs after all fields are written, so the callback can read the new values.
            callback?.invoke(Status.DONE)
        } else {
            callback?.invoke(Status.FAILED)
        }
    }
}
