/*
 * Each class implements one ad network's callback interface and forwards its events to an
 * AdListenerBase subclass, dropping them when the listener is null. Banner adapters report to a
 * BannerAdListener, native ones to a NativeCallback and interstitial ones to a RewardCallback,
 * each fixed at construction. The rewarded adapters instead read manager.rewardListener as each
 * event arrives, so they report to whatever listener the manager holds at that moment. Events that
 * a network has but an adapter doesn't override are ignored.
 */
package unnamed

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.garlevan.imagestovideo.ads.RewardItem
import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds
import com.unity3d.services.banners.BannerErrorInfo
import com.unity3d.services.banners.BannerView

// Each network's events, passed on to the listener a screen gave the ad manager.

class IronSourceBannerCallback(private val listener: BannerAdListener?) : BannerCallback {
    override fun onBannerAdLoaded() { listener?.onLoaded() }
    /**
     * Calling toString on a nullable message passes the text "null" when the network gives none,
     * as the other adapters here do.
     */
    override fun onBannerAdLoadFailed(error: String?) { listener?.onError(error.toString()) }
    override fun onBannerAdClicked() { listener?.onAdClicked() }
    /**
     * Closing the banner's full-screen view counts as the ad being closed.
     */
    override fun onBannerAdScreenDismissed() { listener?.onAdClosed() }
}

class MaxBannerCallback(private val listener: BannerAdListener?) : MaxAdViewAdListener {
    override fun onAdLoaded(ad: MaxAd?) { listener?.onLoaded() }
    override fun onAdLoadFailed(adUnitId: String?, error: MaxError?) { listener?.onError(error?.message.toString()) }
    /**
     * Display is reported as an impression.
     */
    override fun onAdDisplayed(ad: MaxAd?) { listener?.onAdImpression() }
    /**
     * Display failures take the same onError path as load failures.
     */
    override fun onAdDisplayFailed(ad: MaxAd?, error: MaxError?) { listener?.onError(error?.message.toString()) }
    override fun onAdClicked(ad: MaxAd?) { listener?.onAdClicked() }
    override fun onAdHidden(ad: MaxAd?) { listener?.onAdClosed() }
    /**
     * Expand and collapse are not passed on.
     */
    override fun onAdExpanded(ad: MaxAd?) {}
    override fun onAdCollapsed(ad: MaxAd?) {}
}

class UnityBannerCallback(private val listener: BannerAdListener?) : BannerView.IListener {
    override fun onBannerLoaded(bannerAdView: BannerView?) { listener?.onLoaded() }
    override fun onBannerClick(bannerAdView: BannerView?) { listener?.onAdClicked() }
    override fun onBannerFailedToLoad(bannerAdView: BannerView?, errorInfo: BannerErrorInfo?) {
        listener?.onError(errorInfo?.errorMessage.toString())
    }
    /**
     * Leaving the application is not reported.
     */
    override fun onBannerLeftApplication(bannerView: BannerView?) {}
}

class AdMobBannerCallback(private val listener: BannerAdListener?) : BannerListener2 {
    override fun onAdLoaded() { listener?.onLoaded() }
    override fun onAdFailedToLoad(error: String) { listener?.onError(error) }
    override fun onAdClicked() { listener?.onAdClicked() }
    override fun onAdImpression() { listener?.onAdImpression() }
    override fun onAdClosed() { listener?.onAdClosed() }
}

/**
 * This banner adapter has no close event to forward.
 */
class FanBannerCallback(private val listener: BannerAdListener?) : AdListener2 {
    override fun onAdLoaded() { listener?.onLoaded() }
    override fun onError(adError: String) { listener?.onError(adError) }
    override fun onAdClicked() { listener?.onAdClicked() }
    override fun onAdImpression() { listener?.onAdImpression() }
}

class AdMobNativeCallback(private val listener: NativeCallback?) : AdCallbackAdapter {
    /**
     * The template's start counts as loaded, and its opening counts as a click.
     */
    override fun onAdStarted() { listener?.onLoaded() }
    override fun onAdFailed(error: String) { listener?.onLoadFailed(error) }
    override fun onAdOpened() { listener?.onClicked() }
    override fun onAdImpression() { listener?.onAdImpression() }
}

/**
 * No impression reaches the listener from this adapter.
 */
class FanNativeCallback(private val listener: NativeCallback?) : AdCallback {
    override fun onAdLoaded() { listener?.onLoaded() }
    override fun onError(adError: String) { listener?.onLoadFailed(adError) }
    override fun onAdClicked() { listener?.onClicked() }
}

class IronSourceInterstitialShowCallback(private val listener: RewardCallback?) : InterstitialCallback {
    /**
     * A load failure is sent to onShowFailed, which AdListenerBase routes to the load-failure
     * names, while a show failure goes to onFailed and the show-failure names.
     */
    override fun onInterstitialAdLoadFailed(error: String?) { listener?.onShowFailed(error.toString()) }
    override fun onInterstitialAdShowSucceeded() { listener?.onDisplayed() }
    override fun onInterstitialAdShowFailed(error: String?) { listener?.onFailed(error.toString()) }
    override fun onInterstitialAdClicked() { listener?.onClicked() }
    override fun onInterstitialAdClosed() { listener?.onAdClosed() }
}

/** Reports the shown interstitial and, once it is gone, loads the next one as the load listener did. */
class MaxInterstitialShowListener(private val listener: RewardCallback?, private val manager: AdManager) : MaxAdListener {
    /**
     * Load results are not handled here; only display events are forwarded.
     */
    override fun onAdLoaded(ad: MaxAd?) {}
    override fun onAdLoadFailed(adUnitId: String?, error: MaxError?) {}
    override fun onAdDisplayed(ad: MaxAd?) { listener?.onDisplayed() }
    override fun onAdClicked(ad: MaxAd?) { listener?.onClicked() }
    override fun onAdDisplayFailed(ad: MaxAd?, error: MaxError?) {
        // Both a failed display and a closed ad request the next interstitial before the screen is
        // told.
        manager.preloadInterstitialForNetwork()
        listener?.onFailed(error?.message.toString())
    }
    override fun onAdHidden(ad: MaxAd?) {
        manager.preloadInterstitialForNetwork()
        listener?.onAdClosed()
    }
}

class UnityInterstitialShowListener(private val listener: RewardCallback?) : IUnityAdsShowListener {
    override fun onUnityAdsShowFailure(placementId: String?, error: UnityAds.UnityAdsShowError?, message: String?) {
        listener?.onFailed(message.toString())
    }
    override fun onUnityAdsShowStart(placementId: String?) { listener?.onDisplayed() }
    override fun onUnityAdsShowClick(placementId: String?) { listener?.onClicked() }
    override fun onUnityAdsShowComplete(placementId: String?, state: UnityAds.UnityAdsShowCompletionState?) {
        // Reported as closed, whatever the completion state.
        listener?.onAdClosed()
    }
}

/**
 * This adapter forwards no clicks.
 */
class AdMobInterstitialShowCallback(private val listener: RewardCallback?) : AdListenerAdapter() {
    override fun onAdFailedToShow(error: String) { listener?.onFailed(error) }
    override fun onAdOpened() { listener?.onDisplayed() }
    override fun onAdClosed() { listener?.onAdClosed() }
}

class FanInterstitialShowCallback(private val listener: RewardCallback?) : AdListener3 {
    override fun onError(error: String?) { listener?.onFailed(error.toString()) }
    /**
     * The impression is reported as the ad being displayed.
     */
    override fun onAdImpression() { listener?.onDisplayed() }
    override fun onAdClicked() { listener?.onClicked() }
    override fun onAdClosed() { listener?.onAdClosed() }
}

class IronSourceRewardedShowCallback(private val manager: AdManager) : RewardedVideoCallback {
    override fun onRewardedVideoAdShowFailed(error: String?) { manager.rewardListener?.onFailed(error.toString()) }
    override fun onRewardedVideoAdOpened() { manager.rewardListener?.onAdShown() }
    /**
     * Reaching the end counts as a completed view; the reward itself comes separately through
     * onRewardedVideoAdRewarded.
     */
    override fun onRewardedVideoAdEnded() { manager.rewardListener?.onRewardCompleted(true) }
    override fun onRewardedVideoAdRewarded(placement: Reward) {
        manager.rewardListener?.onUserEarnedReward(RewardItem(placement.rewardName, placement.rewardAmount))
    }
    override fun onRewardedVideoAdClicked(placement: Reward) { manager.rewardListener?.onAdClicked() }
    override fun onRewardedVideoAdClosed() { manager.rewardListener?.onAdClosed() }
}

class UnityRewardedShowListener(private val manager: AdManager) : IUnityAdsShowListener {
    override fun onUnityAdsShowFailure(placementId: String?, error: UnityAds.UnityAdsShowError?, message: String?) {
        manager.rewardListener?.onFailed(message.toString())
    }
    override fun onUnityAdsShowStart(placementId: String?) { manager.rewardListener?.onAdShown() }
    override fun onUnityAdsShowClick(placementId: String?) { manager.rewardListener?.onAdClicked() }
    override fun onUnityAdsShowComplete(placementId: String?, state: UnityAds.UnityAdsShowCompletionState?) {
        // True only for COMPLETED, so a skipped ad reports false. Unity gives no reward item here,
        // and closing follows right after.
        manager.rewardListener?.onRewardCompleted(state == UnityAds.UnityAdsShowCompletionState.COMPLETED)
        manager.rewardListener?.onAdClosed()
    }
}

class AdMobRewardedShowCallback(private val manager: AdManager) : RewardedListener {
    override fun onAdShowed() { manager.rewardListener?.onAdShown() }
    override fun onAdFailedToShow(error: String?) { manager.rewardListener?.onFailed(error.toString()) }
    override fun onRewarded(event: RewardEvent) {
        // RewardEvent holds the amount and then the type, but RewardItem is built with the type
        // first, in the name-then-amount order used for IronSource: (10, "coins") becomes
        // ("coins", 10).
        manager.rewardListener?.onUserEarnedReward(RewardItem(event.type, event.amount))
    }
    override fun onAdDismissed() { manager.rewardListener?.onAdClosed() }
}

class FanRewardedShowCallback(private val manager: AdManager) : FanRewardedListener {
    override fun onError(error: String?) { manager.rewardListener?.onFailed(error.toString()) }
    override fun onLoggingImpression() { manager.rewardListener?.onAdShown() }
    override fun onAdClicked() { manager.rewardListener?.onAdClicked() }
    /**
     * This network reports completion only; no reward item is sent.
     */
    override fun onRewardedVideoCompleted() { manager.rewardListener?.onRewardCompleted(true) }
    override fun onRewardedVideoClosed() { manager.rewardListener?.onAdClosed() }
}
