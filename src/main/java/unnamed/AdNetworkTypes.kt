/*
 * Enums, event interfaces and data classes are shaped after each network's callbacks. Every
 * interface method has an empty default, so the adapters in AdCallbackAdapters override only what
 * they forward, and the rest is dropped.
 */
package unnamed

import com.google.android.gms.ads.initialization.InitializationStatus

/** Banner sizes the AdMob manager maps to Mobile Ads sizes. */
enum class AdSizeType { BANNER, LARGE_BANNER, FULL_BANNER, MEDIUM_RECTANGLE, LEADERBOARD, WIDE_SKYSCRAPER, INVALID, SEARCH, FLUID }

/** Ad units the IronSource manager starts. */
enum class AdUnitType { BANNER, INTERSTITIAL, REWARDED_VIDEO, OFFERWALL }

/** Told when Mobile Ads initialization completes. */
interface InitListener {
    /**
     * status holds the state that Mobile Ads reports for each of its adapters.
     */
    fun onInitialized(status: InitializationStatus)
}

/** Told when the IronSource SDK is initialized. */
interface ReadyListener {
    fun onAdReady()
}

/** A rewarded placement as IronSource reports it. */
data class Reward(val placementId: Int, val placementName: String, val isDefault: Boolean,
                  val rewardName: String, val rewardAmount: Int)

/** The reward an AdMob rewarded ad grants: its amount and type. */
data class RewardEvent(val amount: Int, val type: String)

/** AdMob rewarded ad events. */
interface RewardedListener {
    fun onAdLoaded() {}
    /**
     * Errors here are nullable, so the adapters turn them to text with toString; BannerListener2
     * and AdCallbackAdapter take non-null strings and pass them on as they are.
     */
    fun onAdFailedToLoad(error: String?) {}
    fun onAdShowed() {}
    fun onAdImpression() {}
    fun onAdFailedToShow(error: String?) {}
    fun onAdDismissed() {}
    /**
     * AdMobRewardedShowCallback turns the event into a RewardItem.
     */
    fun onRewarded(event: RewardEvent) {}
}

/** AdMob banner events. */
interface BannerListener2 {
    fun onAdLoaded() {}
    fun onAdFailedToLoad(error: String) {}
    fun onAdOpened() {}
    fun onAdClosed() {}
    fun onAdImpression() {}
    fun onAdClicked() {}
}

/** AdMob native template events, as NativeAdTemplateView reports them. */
interface AdCallbackAdapter {
    /**
     * AdMobNativeCallback treats this start as the load.
     */
    fun onAdStarted() {}
    fun onAdFailed(error: String) {}
    fun onAdOpened() {}
    fun onAdCompleted() {}
    fun onAdImpression() {}
    fun onAdClosed() {}
}

/** Audience Network interstitial events. */
interface AdListener3 {
    fun onAdLoaded() {}
    fun onError(error: String?) {}
    fun onAdOpened() {}
    fun onAdImpression() {}
    fun onAdClicked() {}
    fun onAdClosed() {}
}

/** Audience Network rewarded video events. */
interface FanRewardedListener {
    fun onAdLoaded() {}
    fun onError(error: String?) {}
    /**
     * FanRewardedShowCallback reports this impression as the ad being shown.
     */
    fun onLoggingImpression() {}
    fun onAdClicked() {}
    fun onRewardedVideoCompleted() {}
    fun onRewardedVideoClosed() {}
}

/** IronSource interstitial events. */
interface InterstitialCallback {
    /**
     * IronSourceInterstitialShowCallback leaves readiness and opening unforwarded.
     */
    fun onInterstitialAdReady() {}
    fun onInterstitialAdLoadFailed(error: String?) {}
    fun onInterstitialAdOpened() {}
    fun onInterstitialAdShowSucceeded() {}
    fun onInterstitialAdShowFailed(error: String?) {}
    fun onInterstitialAdClicked() {}
    fun onInterstitialAdClosed() {}
}

/** IronSource banner events. */
interface BannerCallback {
    fun onBannerAdLoaded() {}
    fun onBannerAdLoadFailed(error: String?) {}
    fun onBannerAdClicked() {}
    /**
     * IronSourceBannerCallback does not forward presenting or leaving the application.
     */
    fun onBannerAdScreenPresented() {}
    fun onBannerAdScreenDismissed() {}
    fun onBannerAdLeftApplication() {}
}
