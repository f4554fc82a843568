/*
 * Wraps five ad networks (AdMob, Audience Network, AppLovin MAX, IronSource and Unity Ads) behind
 * one facade. Each call picks its branch from the network name stored in AppPreferences, compared
 * case-insensitively. A caller constructs it with an Activity, may adjust isPreload or
 * isRewardVideo, attaches the interstitial and rewarded listeners, then calls build, which
 * initializes only the selected network. Load and show calls made before build find null helpers
 * and do nothing. Per-network adapter objects turn each SDK's callbacks into the shared
 * OnAdsManagerListener methods. Interstitials can be limited by a cooldown in seconds kept in
 * AppPreferences, which the callbacks restart when an unforced ad closes or fails.
 */
package com.garlevan.imagestovideo.ads

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxAdView
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.mediation.ads.MaxRewardedAd
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import com.applovin.sdk.AppLovinSdkUtils
import com.facebook.ads.AdSettings
import com.garlevan.imagestovideo.R
import com.garlevan.imagestovideo.prefs.AppPreferences
import com.garlevan.imagestovideo.util.CheckNetwork
import com.garlevan.imagestovideo.util.LogDebug
import com.garlevan.imagestovideo.util.ResourcesCompat
import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds
import com.unity3d.ads.UnityAdsShowOptions
import com.unity3d.services.banners.BannerView
import com.unity3d.services.banners.UnityBannerSize
import unnamed.a2
import unnamed.dn0
import unnamed.en0
import unnamed.i50
import unnamed.k50
import unnamed.kn0
import unnamed.l2
import unnamed.li1
import unnamed.m2
import unnamed.mn0
import unnamed.nn0
import unnamed.p8
import unnamed.pn0
import unnamed.qd
import unnamed.qn0
import unnamed.r1
import unnamed.ri
import unnamed.s1
import unnamed.w40
import unnamed.x1
import java.util.concurrent.TimeUnit
import kotlin.math.min
import kotlin.math.pow

/**
 * The Activity passed here is used for every SDK call, view creation, connectivity check and
 * resource lookup, and is held for the whole lifetime of this instance.
 */
class AdsManager(private var context: Activity) {
    companion object {
        /**
         * Shared by all instances and bound to the main looper, so the delayed MAX retry loads
         * posted from failure callbacks run on the UI thread.
         */
        private var mHandler: Handler = Handler(Looper.getMainLooper())
        /**
         * The class's canonical name, used as the log tag for the native-ad and
         * interstitial-interval debug lines.
         */
        private val TAG = AdsManager::class.java.canonicalName
    }

    //AD
    private var adMobHelper: r1? = null
    /**
     * Assigned only by initFAN, so when another network was chosen at build it stays null and
     * every FAN call below is skipped by the safe calls.
     */
    private var audienceNetworkHelper: p8? = null
    /**
     * Assigned only by initIronSource from builder.c(); it stays null for the other networks.
     */
    private var mIronSourceHelper: kn0? = null

    /**
     * Created only inside the AppLovin initialization callback, so show calls made before that
     * callback runs find it null and show nothing.
     */
    private var mMaxInterstitialAd: MaxInterstitialAd? = null
    /**
     * Counts consecutive MAX interstitial load failures to size the retry delay; it resets to zero
     * on every successful load.
     */
    private var interRetryAttempt: Int = 0
    /**
     * Read by build and passed to the network's init method, which decides whether ads start
     * loading right after initialization.
     */
    var isPreload: Boolean = true
    /**
     * Every show call overwrites this with its forceShow argument. While it is false, the
     * dismissal and failure callbacks save currentTimeMillis as the start of the next cooldown.
     */
    var forceShowInterstitialAd: Boolean = true
    /**
     * Set true at the start of the AppLovin initialization callback.
     */
    private var isMaxAdLoaded: Boolean = false
    /**
     * Set true by the MAX rewarded onAdLoaded callback.
     */
    private var isMaxRewardAdLoaded: Boolean = false
    /**
     * Starts true and is set true again when IronSource reports initialization complete.
     */
    var isIronSourceAdLoaded: Boolean = true
    /**
     * Despite the name, this holds epoch seconds (milliseconds divided by 1000). It is written
     * only by interval-gated shows and starts at 0, and the callbacks save this same value as the
     * last-shown time.
     */
    private var currentTimeMillis: Long = 0L
    /**
     * Counts consecutive MAX rewarded load failures. The IronSource started callback and
     * successful MAX rewarded loads reset it.
     */
    private var rewardRetryAttempt: Int = 0
    private var mMaxRewardedAd: MaxRewardedAd? = null
    private var mMaxNativeAdLoader: MaxNativeAdLoader? = null
    private var mMaxNativeAd: MaxAd? = null
    private var mMaxAdView: MaxAdView? = null
    /**
     * Copied from each show call's argument; the cooldown checks themselves use the withInterval
     * parameter directly.
     */
    private var withInterval: Boolean = false
    /**
     * Defaults to 60 and is passed by the show overloads that take no interval argument. The
     * cooldown compares against AppPreferences' show interval, not this value.
     */
    private var intervalTime = 60L

    /**
     * Read inside the AppLovin initialization callback; only when it is true does a preload also
     * start loading the MAX rewarded ad.
     */
    var isRewardVideo: Boolean = false

    /**
     * Set true both when a MAX interstitial loads and when IronSource reports an interstitial
     * ready.
     */
    private var isMaxInterstitialAdLoaded: Boolean = false
    /**
     * Holds the last Audience Network rewarded error. While it is non-empty, reward requests on
     * FAN show an interstitial instead, and no code in this class resets it.
     */
    private var mFanRewardVideoErrorMessage: String? = null
    /**
     * One listener slot shared by every network's interstitial adapter, so replacing it redirects
     * all later interstitial callbacks.
     */
    private var onInterstitialAdListener: OnAdsManagerListener? = null
    /**
     * One listener slot shared by every network's rewarded adapter; a null value makes each
     * adapter skip forwarding.
     */
    private var onRewardedAdListener: OnAdsManagerListener? = null


    /**********
     * ADMOB
     **
     */
    private val onAdmobInterstitialAdListener = object : s1() {
        // Each AdMob interstitial callback calls its base method, then forwards to the current
        // interstitial listener if one is set.
        override fun onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent()
            if (onInterstitialAdListener != null)
                onInterstitialAdListener!!.onAdHidden()
            if (!forceShowInterstitialAd)
                // Restarts the cooldown from the time captured at show. For example, a gated show
                // at 1000 s saves 1000; with a 60 s interval, a gated call at 1040 s finds 40 < 60
                // and returns without showing.
                AppPreferences.instance().setCurrentInterval(currentTimeMillis);
        }

        // A load failure also restarts the cooldown, so a failed unforced load delays the next
        // gated show just as a closed ad does.
        override fun onAdFailedToLoad(errMsg: String) {
            super.onAdFailedToLoad(errMsg)
            if (onInterstitialAdListener != null)
                onInterstitialAdListener!!.onAdLoadFailed(errMsg)

            if (!forceShowInterstitialAd)
                AppPreferences.instance().setCurrentInterval(currentTimeMillis);
        }

        // A failure to show restarts the cooldown as well, unless the show was forced.
        override fun onAdFailedToShowFullScreenContent(errMsg: String?) {
            super.onAdFailedToShowFullScreenContent(errMsg)
            if (onInterstitialAdListener != null)
                onInterstitialAdListener!!.onAdDisplayFailed(errMsg)

            if (!forceShowInterstitialAd)
                AppPreferences.instance().setCurrentInterval(currentTimeMillis);
        }

        override fun onAdLoaded() {
            super.onAdLoaded()
            if (onInterstitialAdListener != null)
                onInterstitialAdListener!!.onAdLoaded()
        }

        override fun onAdShowedFullScreenContent() {
            super.onAdShowedFullScreenContent()
            if (onInterstitialAdListener != null)
                onInterstitialAdListener!!.onAdDisplayed()
        }
    }
    /**
     * The AdMob rewarded adapter forwards to the rewarded listener and never touches the
     * interstitial cooldown.
     */
    private val onAdmobRewardedAdListener = object : a2() {
        override fun onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent()
            if (onRewardedAdListener != null)
                onRewardedAdListener!!.onAdHidden()
        }

        override fun onAdFailedToLoad(errMsg: String) {
            super.onAdFailedToLoad(errMsg)
            if (onRewardedAdListener != null)
                onRewardedAdListener!!.onAdLoadFailed(errMsg)
        }

        override fun onAdFailedToShowFullScreenContent(errMsg: String?) {
            super.onAdFailedToShowFullScreenContent(errMsg)
            if (onRewardedAdListener != null)
                onRewardedAdListener!!.onAdDisplayFailed(errMsg)
        }

        override fun onAdLoaded() {
            super.onAdLoaded()
            if (onRewardedAdListener != null)
                onRewardedAdListener!!.onAdLoaded()
        }

        override fun onAdShowedFullScreenContent() {
            super.onAdShowedFullScreenContent()
            if (onRewardedAdListener != null)
                onRewardedAdListener!!.onAdDisplayed()
        }

        // Builds the shared RewardItem from li1's b() and a() and hands it to the rewarded
        // listener.
        override fun onUserEarnedReward(rewardItem: li1?) {
            super.onUserEarnedReward(rewardItem)
            if (onRewardedAdListener != null)
                onRewardedAdListener!!.onAdEarnedReward(
                    RewardItem(
                        rewardItem?.b(),
                        rewardItem!!.a()
                    )
                )
        }

    }

    /**********
     * FACEBOOK
     **
     */
    private val onFANInterstitialAdListener = object : i50 {
        // Audience Network interstitial callbacks are forwarded as they arrive. onError is
        // reported as a load failure and restarts the cooldown, and so does dismissal.
        override fun onAdClicked() {
            super.onAdClicked()
            if (onInterstitialAdListener != null)
                onInterstitialAdListener!!.onAdClicked()
        }

        override fun onAdLoaded() {
            super.onAdLoaded()
            if (onInterstitialAdListener != null)
                onInterstitialAdListener!!.onAdLoaded()
        }

        // An error reported by the SDK is treated as a load failure here, whatever stage it came
        // from.
        override fun onError(message: String?) {
            super.onError(message)
            if (onInterstitialAdListener != null)
                onInterstitialAdListener!!.onAdLoadFailed(message)

            if (!forceShowInterstitialAd)
                AppPreferences.instance().setCurrentInterval(currentTimeMillis);
        }

        override fun onInterstitialDismissed() {
            super.onInterstitialDismissed()
            if (onInterstitialAdListener != null)
                onInterstitialAdListener!!.onAdHidden()

            if (!forceShowInterstitialAd)
                AppPreferences.instance().setCurrentInterval(currentTimeMillis);
        }

        override fun onInterstitialDisplayed() {
            super.onInterstitialDisplayed()
            if (onInterstitialAdListener != null)
                onInterstitialAdListener!!.onAdDisplayed()
        }
    }
    /**
     * The Audience Network rewarded adapter reports completion as onAdVideoEnded(true); it has no
     * callback that reports onAdEarnedReward.
     */
    private val onFANRewardedAdListener = object : k50 {
        override fun onAdClicked() {
            super.onAdClicked()
            if (onRewardedAdListener != null)
                onRewardedAdListener!!.onAdClicked()
        }

        override fun onAdLoaded() {
            super.onAdLoaded()
            if (onRewardedAdListener != null)
                onRewardedAdListener!!.onAdLoaded()
        }

        override fun onError(message: String?) {
            super.onError(message)
            // Saving the message before forwarding makes later reward requests on FAN take the
            // interstitial fallback in showRewardVideoAdIfAvailable.
            mFanRewardVideoErrorMessage = message
            if (onRewardedAdListener != null)
                onRewardedAdListener!!.onAdLoadFailed(message)
        }

        override fun onRewardedVideoClosed() {
            super.onRewardedVideoClosed()
            if (onRewardedAdListener != null)
                onRewardedAdListener!!.onAdHidden()
        }

        override fun onRewardedVideoCompleted() {
            super.onRewardedVideoCompleted()
            if (onRewardedAdListener != null)
                onRewardedAdListener!!.onAdVideoEnded(true)
        }
    }

    /**********
     * MAX
     **
     */
    private val onMaxInterstitialAdListener = object : MaxAdListener {
        // A successful MAX interstitial load marks the ad as loaded and clears the failure count,
        // so the next failure waits 2 s again.
        override fun onAdLoaded(ad: MaxAd) {
            if (onInterstitialAdListener != null)
                onInterstitialAdListener!!.onAdLoaded()
            isMaxInterstitialAdLoaded = true
            interRetryAttempt = 0
            // Reset retry attempt
        }

        override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
            // Interstitial ad failed to load
            // AppLovin recommends that you retry with exponentially higher delays up to a maximum delay (in this case 64 seconds)
            if (CheckNetwork.getInstance(context).isOnline()) {
                // Traced through the formula below, attempts 1 to 5 wait 2, 4, 8, 16 and 32 s. The
                // seventh attempt uses min(6, 7) = 6, which gives 2^6 = 64 s, or 64000 ms.
                interRetryAttempt++
                val delayMillis =
                    TimeUnit.SECONDS.toMillis(2.0.pow(min(6, interRetryAttempt)).toLong())
                // The retry goes through the safe call on the field, so it reloads whichever
                // interstitial instance the field holds when the delay ends.
                mHandler.postDelayed({ mMaxInterstitialAd?.loadAd() }, delayMillis)
                if (onInterstitialAdListener != null)
                    onInterstitialAdListener!!.onAdLoadFailed(error.message)

            } else {
                // When offline, no retry is scheduled. The interstitial stays unloaded until
                // onAdHidden or a new initialization calls loadAd again.
                if (onInterstitialAdListener != null)
                    onInterstitialAdListener!!.onAdNoConnection(error.message)
            }

            // Both the online and the offline failure paths restart the cooldown when the show was
            // not forced.
            if (!forceShowInterstitialAd)
                AppPreferences.instance().setCurrentInterval(currentTimeMillis);
        }

        override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
            if (onInterstitialAdListener != null)
                onInterstitialAdListener!!.onAdDisplayFailed(error.message)
        }

        override fun onAdClicked(ad: MaxAd) {
            if (onInterstitialAdListener != null)
                onInterstitialAdListener!!.onAdClicked()
        }

        // After the ad closes, a fresh load starts right away, so the next show call can find an
        // ad ready.
        override fun onAdHidden(ad: MaxAd) {
            if (onInterstitialAdListener != null)
                onInterstitialAdListener!!.onAdHidden()
            mMaxInterstitialAd?.loadAd()

            if (!forceShowInterstitialAd)
                AppPreferences.instance().setCurrentInterval(currentTimeMillis);
        }

        override fun onAdDisplayed(ad: MaxAd) {
            if (onInterstitialAdListener != null)
                onInterstitialAdListener!!.onAdDisplayed()
        }
    }
    /**
     * The MAX rewarded adapter mirrors the interstitial one but reloads and retries without a
     * connectivity check.
     */
    private val onMaxRewardedAdListener = object : MaxRewardedAdListener {
        override fun onAdLoaded(ad: MaxAd) {
            if (onRewardedAdListener != null)
                onRewardedAdListener!!.onAdLoaded()
            isMaxRewardAdLoaded = true
            rewardRetryAttempt = 0
        }

        override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
            if (onRewardedAdListener != null)
                onRewardedAdListener!!.onAdLoadFailed(error.message)
            // Unlike the interstitial path, this retries even when offline, using the same
            // doubling delay capped at 64 s.
            rewardRetryAttempt++
            val delayMillis =
                TimeUnit.SECONDS.toMillis(2.0.pow(min(6, rewardRetryAttempt)).toLong())
            mHandler.postDelayed({ mMaxRewardedAd?.loadAd() }, delayMillis)
        }

        override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
            if (onRewardedAdListener != null)
                onRewardedAdListener!!.onAdDisplayFailed(error.message)
        }

        override fun onAdClicked(ad: MaxAd) {
            if (onRewardedAdListener != null)
                onRewardedAdListener!!.onAdClicked()
        }

        override fun onAdHidden(ad: MaxAd) {
            if (onRewardedAdListener != null)
                onRewardedAdListener!!.onAdHidden()
            // Starts the next rewarded load as soon as the current ad is closed.
            mMaxRewardedAd?.loadAd()
        }

        override fun onAdDisplayed(ad: MaxAd) {
            if (onRewardedAdListener != null)
                onRewardedAdListener!!.onAdDisplayed()
        }

        // Start of playback is not forwarded to the listener.
        override fun onRewardedVideoStarted(ad: MaxAd) {
        }

        override fun onRewardedVideoCompleted(ad: MaxAd) {
            if (onRewardedAdListener != null)
                onRewardedAdListener!!.onAdVideoEnded(true)
        }

        // MAX reward label and amount are passed through unchanged into the shared RewardItem.
        override fun onUserRewarded(ad: MaxAd, reward: MaxReward) {
            if (onRewardedAdListener != null)
                onRewardedAdListener!!.onAdEarnedReward(
                    RewardItem(
                        reward?.label,
                        reward!!.amount
                    )
                )
        }
    }

    /**********
     * IRONSOURCE
     **
     */
    private val onIronSourceInterstitialListener = object : nn0 {
        // In the IronSource interstitial adapter, only closing restarts the cooldown; load and
        // show failures are forwarded without touching it.
        override fun onInterstitialAdClosed() {
            super.onInterstitialAdClosed()
            if (onInterstitialAdListener != null)
                onInterstitialAdListener!!.onAdHidden()

            if (!forceShowInterstitialAd)
                AppPreferences.instance().setCurrentInterval(currentTimeMillis);
        }

        override fun onInterstitialAdLoadFailed(errMsg: String?) {
            super.onInterstitialAdLoadFailed(errMsg)
            if (onInterstitialAdListener != null)
                onInterstitialAdListener!!.onAdLoadFailed(errMsg)
        }

        // Readiness is reported as onAdLoaded, and the same loaded flag and retry counter used by
        // MAX are updated.
        override fun onInterstitialAdReady() {
            super.onInterstitialAdReady()
            if (onInterstitialAdListener != null)
                onInterstitialAdListener!!.onAdLoaded()
            isMaxInterstitialAdLoaded = true
            interRetryAttempt = 0
        }

        override fun onInterstitialAdShowFailed(errMsg: String?) {
            super.onInterstitialAdShowFailed(errMsg)
            if (onInterstitialAdListener != null)
                onInterstitialAdListener!!.onAdDisplayFailed(errMsg)
        }

        override fun onInterstitialAdShowSucceeded() {
            super.onInterstitialAdShowSucceeded()
            if (onInterstitialAdListener != null)
                onInterstitialAdListener!!.onAdDisplayed()
        }

        // Opened and clicked events call only their base methods and are not forwarded to the
        // listener.
        override fun onInterstitialAdOpened() {
            super.onInterstitialAdOpened()
        }

        override fun onInterstitialAdClicked() {
            super.onInterstitialAdClicked()
        }

    }
    /**
     * IronSource rewarded callbacks map to the shared listener: opened becomes onAdDisplayed and
     * started becomes onAdLoaded.
     */
    private val onIronSourceRewardVideoListener = object : qn0 {
        override fun onRewardedVideoAdClosed() {
            super.onRewardedVideoAdClosed()
            if (onRewardedAdListener != null)
                onRewardedAdListener!!.onAdHidden()
        }

        override fun onRewardedVideoAdOpened() {
            super.onRewardedVideoAdOpened()
            if (onRewardedAdListener != null)
                onRewardedAdListener!!.onAdDisplayed()
        }

        // Playback start is reported as onAdLoaded and clears the rewarded retry counter.
        override fun onRewardedVideoAdStarted() {
            super.onRewardedVideoAdStarted()
            if (onRewardedAdListener != null)
                onRewardedAdListener!!.onAdLoaded()
            rewardRetryAttempt = 0
        }

        override fun onRewardedVideoAdEnded() {
            super.onRewardedVideoAdEnded()
            if (onRewardedAdListener != null)
                onRewardedAdListener!!.onAdVideoEnded(true)
        }

        // Availability changes are not forwarded.
        override fun onRewardedVideoAvailabilityChanged(available: Boolean) {
            super.onRewardedVideoAvailabilityChanged(available)
        }

        override fun onRewardedVideoAdShowFailed(errMsg: String?) {
            super.onRewardedVideoAdShowFailed(errMsg)
            if (onRewardedAdListener != null)
                onRewardedAdListener!!.onAdDisplayFailed(errMsg)
        }

        override fun onRewardedVideoAdClicked(reward: pn0?) {
            super.onRewardedVideoAdClicked(reward)
            if (onRewardedAdListener != null)
                onRewardedAdListener!!.onAdClicked()
        }

        // Builds the shared RewardItem from pn0's b() and a() before forwarding.
        override fun onRewardedVideoAdRewarded(reward: pn0?) {
            super.onRewardedVideoAdRewarded(reward)
            if (onRewardedAdListener != null)
                onRewardedAdListener!!.onAdEarnedReward(
                    RewardItem(
                        reward?.b(),
                        reward!!.a()
                    )
                )
        }

    }

    /**********
     * UNITY
     **
     */

    private val onLoadUnityAdsInterstitialListener: IUnityAdsLoadListener =
        object : IUnityAdsLoadListener {
            // Unity load results for the interstitial placement; a failure forwards the error
            // enum's name, not the SDK's message text.
            override fun onUnityAdsAdLoaded(placementId: String) {
                if (onInterstitialAdListener != null)
                    onInterstitialAdListener!!.onAdLoaded()
            }

            override fun onUnityAdsFailedToLoad(
                placementId: String,
                error: UnityAds.UnityAdsLoadError,
                message: String
            ) {
                if (onInterstitialAdListener != null)
                    onInterstitialAdListener!!.onAdLoadFailed(error.name)
            }

        }

    /**
     * Unity show results for the interstitial placement, forwarded to the interstitial listener.
     */
    private val onShowUnityAdsInterstitialListener: IUnityAdsShowListener =
        object : IUnityAdsShowListener {
            override fun onUnityAdsShowFailure(
                placementId: String,
                error: UnityAds.UnityAdsShowError,
                message: String
            ) {
                if (onInterstitialAdListener != null)
                    onInterstitialAdListener!!.onAdDisplayFailed(error.name)
            }

            override fun onUnityAdsShowStart(placementId: String) {
                if (onInterstitialAdListener != null)
                    onInterstitialAdListener!!.onAdDisplayed()
            }

            override fun onUnityAdsShowClick(placementId: String) {
                if (onInterstitialAdListener != null)
                    onInterstitialAdListener!!.onAdClicked()
            }

            // Any completion state, skipped or completed, is reported as onAdVideoEnded(true) and
            // restarts the cooldown unless forced.
            override fun onUnityAdsShowComplete(
                placementId: String,
                state: UnityAds.UnityAdsShowCompletionState
            ) {
                if (onInterstitialAdListener != null)
                    onInterstitialAdListener!!.onAdVideoEnded(true)

                if (!forceShowInterstitialAd)
                    AppPreferences.instance().setCurrentInterval(currentTimeMillis);
            }

        }

    /**
     * Unity load results for the rewarded placement, forwarded to the rewarded listener.
     */
    private val onLoadUnityAdsRewardVideoListener: IUnityAdsLoadListener =
        object : IUnityAdsLoadListener {
            override fun onUnityAdsAdLoaded(placementId: String) {
                if (onRewardedAdListener != null)
                    onRewardedAdListener!!.onAdLoaded()
            }

            override fun onUnityAdsFailedToLoad(
                placementId: String,
                error: UnityAds.UnityAdsLoadError,
                message: String
            ) {
                if (onRewardedAdListener != null)
                    onRewardedAdListener!!.onAdLoadFailed(error.name)
            }

        }

    /**
     * Unity show results for the rewarded placement. Only the completion state decides whether a
     * reward is reported.
     */
    private val onShowUnityAdsRewardVideoListener: IUnityAdsShowListener =
        object : IUnityAdsShowListener {
            override fun onUnityAdsShowFailure(
                placementId: String,
                error: UnityAds.UnityAdsShowError,
                message: String
            ) {
                if (onRewardedAdListener != null)
                    onRewardedAdListener!!.onAdDisplayFailed(error.name)
            }

            override fun onUnityAdsShowStart(placementId: String) {
                if (onRewardedAdListener != null)
                    onRewardedAdListener!!.onAdDisplayed()
            }

            override fun onUnityAdsShowClick(placementId: String) {
                if (onRewardedAdListener != null)
                    onRewardedAdListener!!.onAdClicked()
            }

            override fun onUnityAdsShowComplete(
                placementId: String,
                state: UnityAds.UnityAdsShowCompletionState
            ) {
                // A SKIPPED state becomes a display failure whose message ends with the state
                // name. COMPLETED grants a fixed RewardItem of "unity_reward" with amount 15. Any
                // other state gives a display failure with a generic message.
                if (onRewardedAdListener != null)
                    when (state) {
                        UnityAds.UnityAdsShowCompletionState.SKIPPED -> onRewardedAdListener!!.onAdDisplayFailed(
                            "You have not received any reward ${state.name}"
                        )
                        UnityAds.UnityAdsShowCompletionState.COMPLETED ->
                            onRewardedAdListener!!.onAdEarnedReward(
                                RewardItem("unity_reward", 15)
                            )
                        else -> onRewardedAdListener!!.onAdDisplayFailed(
                            "You have not received any reward"
                        )
                    }
            }

        }

    /**
     * Binds the view ids of the native_custom_ad_view layout to the MAX native ad parts. A new
     * view is built on each call, so each custom-view load gets its own view.
     */
    private fun createNativeAdView(): MaxNativeAdView {
        val binder =
            MaxNativeAdViewBinder.Builder(R.layout.native_custom_ad_view)
                .setTitleTextViewId(R.id.title_text_view)
                .setBodyTextViewId(R.id.body_text_view)
                .setAdvertiserTextViewId(R.id.advertiser_textView)
                .setIconImageViewId(R.id.icon_image_view)
                .setMediaContentViewGroupId(R.id.media_view_container)
                .setOptionsContentViewGroupId(R.id.options_view)
                .setCallToActionButtonId(R.id.cta_button)
                .build()
        return MaxNativeAdView(binder, context)
    }

    /**
     * The name stored in AppPreferences decides which init method runs. An unrecognized name
     * initializes nothing, which leaves every helper null and makes later load and show calls do
     * nothing.
     */
    private fun initAds(isPreload: Boolean = false) {
        if (AppPreferences.instance().getAdsNetwork().equals("ADMOB", true)) {
            initAdmob(isPreload)
        } else if (AppPreferences.instance().getAdsNetwork().equals("FAN", true)) {
            initFAN(isPreload)
        } else if (AppPreferences.instance().getAdsNetwork().equals("MAX", true)) {
            initMaxAd(isPreload)
        } else if (AppPreferences.instance().getAdsNetwork().equals("IRONSOURCE", true)) {
            initIronSource(isPreload)
        } else if (AppPreferences.instance().getAdsNetwork().equals("UNITY", true)) {
            initUnityAds(isPreload)
        }
    }

    /**
     * Configures the helper with ad unit ids, a style object and the two AdMob adapters, registers
     * the init callback with the preload flag, then calls m().
     */
    private fun initAdmob(isPreload: Boolean) {
        val adMobHelper = r1(context)
        adMobHelper.C(ri.c("B3EEABB8EE11C2BE770B684D95219ECB"))
        adMobHelper.B(AdConstants.getADMOB_BANNER_UNIT_ID())
        adMobHelper.F(AdConstants.getADMOB_NATIVE_UNIT_ID())
        adMobHelper.E(AdConstants.getADMOB_INTERSTITIAL_UNIT_ID())
        adMobHelper.I(AdConstants.getADMOB_REWARDED_UNIT_ID())
        // G receives an x1 style object built from the item background tint colour and the
        // button_three_bg drawable.
        adMobHelper.G(
            x1.a()
                .c(ColorDrawable(ResourcesCompat.getColor(context, R.color.itemBackgroundTintColor)))
                .b(
                    ResourcesCompat.getDrawable(
                        context,
                        R.drawable.button_three_bg
                    )
                )
                .a()
        )
        adMobHelper.D(onAdmobInterstitialAdListener)
        adMobHelper.H(onAdmobRewardedAdListener)
        adMobHelper.o(AdmobInitCallback(isPreload, adMobHelper))
        adMobHelper.m()
        // The local helper shadows the field, which is assigned only after m() has been called.
        this.adMobHelper = adMobHelper
    }

    /**
     * The qd builder takes the Activity, the placement ids from AdConstants, a w40 text style and
     * a series of boolean flags, then the interstitial and rewarded adapters.
     */
    private fun initFAN(isPreload: Boolean) {

        val builder = qd()
        builder.d(context)
        builder.c(AdConstants.getFACEBOOK_BANNER_PLACEMENT_ID())
        builder.n(AdConstants.getFACEBOOK_NATIVE_PLACEMENT_ID())
        builder.l(AdConstants.getFACEBOOK_NATIVE_BANNER_PLACEMENT_ID())
        builder.k(AdConstants.getFACEBOOK_INTERSTISIAL_PLACEMENT_ID())
        builder.o(AdConstants.getFACEBOOK_REWARD_PLACEMENT_ID())
        builder.e(true)
        // The w40 style is built from a fixed dark grey colour, size 15f and the segoeui font.
        builder.m(
            w40.a()
                .b(Color.parseColor("#2B2B2B"))
                .c(15f)
                .d(ResourcesCompat.getFont(context, R.font.segoeui))
                .a()
        )
        builder.f(true)
        builder.i(true)
        builder.h(true)
        builder.g(true)
        builder.j(true)
        builder.p(false)
        builder.b(onFANInterstitialAdListener, onFANRewardedAdListener)
        val helper = builder.a()

        // a() may return null, which is why the later calls on the helper use safe calls.
        this@AdsManager.audienceNetworkHelper = helper;

        // With preload, l() and q() are both called on the same helper instance, first through the
        // local and then through the field.
        if (isPreload) {
            helper?.l()
            audienceNetworkHelper?.q()
        }
    }

    /**
     * The kn0 builder receives the Activity, the app key, the device unique id as the user id, the
     * four ad unit kinds and both adapters. It is built with c().
     */
    private fun initIronSource(isPreload: Boolean) {
        val builder = kn0.a()
        builder.e(context)
        builder.g(AdConstants.getIRONSOURCE_APP_KEY())
        builder.i(AppPreferences.instance().getDeviceUniqueId().toString())
        builder.f(
            ri.c(
                dn0.BANNER, dn0.INTERSTITIAL, dn0.REWARDED_VIDEO,
                dn0.OFFERWALL
            )
        )
        builder.h(en0.BANNER)
        builder.j(false)
        builder.k(false)
        builder.a(onIronSourceInterstitialListener)
        builder.b(onIronSourceRewardVideoListener)
        // The init completion callback is what triggers the preload, not the return of c().
        builder.d(object : mn0 {
            override fun onInitializationCompleted() {
                LogDebug.d(
                    "IRONSOURCE_INITIALIZED",
                    "onInitializationCompleted(true)"
                )
                isIronSourceAdLoaded = true
                if (isPreload) {
                    // This reads the field, so the preload reaches the helper only when the
                    // callback runs after builder.c() has been assigned to mIronSourceHelper.
                    mIronSourceHelper?.s()
                }
            }

        })

        mIronSourceHelper = builder.c();
    }

    /**
     * An empty options array is passed to the Audience Network settings and the mediation provider
     * is set before the SDK starts. Everything else happens inside the initialization callback.
     */
    private fun initMaxAd(isPreload: Boolean) {
        AdSettings.setDataProcessingOptions(arrayOf<String>())
        AppLovinSdk.getInstance(context).mediationProvider = "max"
        // Both MAX full-screen ads and their listeners are created only in this callback, so their
        // fields are null until AppLovin finishes initializing.
        AppLovinSdk.getInstance(context).initializeSdk { appLovinSdkConfiguration: AppLovinSdkConfiguration ->
            isMaxAdLoaded = true

            // AppLovin SDK is initialized, start loading ads
            mMaxInterstitialAd =
                MaxInterstitialAd(AdConstants.getMAX_INTERSTITIAL_UNIT_ID(), context)
            mMaxInterstitialAd!!.setListener(onMaxInterstitialAdListener)

            // Rewarded Ad
            mMaxRewardedAd = MaxRewardedAd.getInstance(AdConstants.getMAX_REWARDED_UNIT_ID(), context)
            mMaxRewardedAd?.setListener(onMaxRewardedAdListener)
            // isMaxAdLoaded was set at the top of this callback, so isPreload alone decides here.
            // A load starts only for an ad that is not already ready.
            if (isPreload && isMaxAdLoaded) {
                if (mMaxInterstitialAd != null && !mMaxInterstitialAd!!.isReady)
                    mMaxInterstitialAd?.loadAd()
                // The rewarded ad is preloaded only when isRewardVideo was set before this
                // callback ran.
                if (isRewardVideo)
                    if (mMaxRewardedAd != null && !mMaxRewardedAd!!.isReady)
                        mMaxRewardedAd?.loadAd()
            }
        }
    }

    /**
     * Starts Unity Ads with test mode off and hands the preload flag and this manager to
     * UnityInitCallback; no load is started from this method.
     */
    private fun initUnityAds(isPreload: Boolean) {

        UnityAds.initialize(
            context, AdConstants.getUNITY_ADS_GAME_ID(), false,
            UnityInitCallback(isPreload, this)
        );
    }

    /**
     * Returns early through the listener when offline or when ads are disabled; both cases report
     * the same no-network string.
     */
    private fun loadAdBannerIfAvailable(layout: FrameLayout?, listener: OnAdsManagerListener?) {
        if (CheckNetwork.getInstance(context).isOnline() && AppPreferences.instance().isEnableAds()) {
            if (AppPreferences.instance().getAdsNetwork().equals("ADMOB", true)) {
                adMobHelper?.r(layout, AdmobBannerCallback(listener))
            } else if (AppPreferences.instance().getAdsNetwork().equals("FAN", true)) {
                audienceNetworkHelper?.j(layout, FanBannerCallback(listener))
            } else if (AppPreferences.instance().getAdsNetwork().equals("MAX", true)) {
                loadMaxBanner(layout, listener)
            } else if (AppPreferences.instance().getAdsNetwork().equals("IRONSOURCE", true)) {
                // IronSource clears the container first; AdMob and FAN hand the layout to their
                // helpers without clearing it.
                layout?.removeAllViews()
                mIronSourceHelper?.r(layout, IronSourceBannerCallback(listener))
            } else if (AppPreferences.instance().getAdsNetwork().equals("UNITY", true)) {
                // Unity uses the fixed Banner_Android placement at 320x50. The view is added with
                // width -1 (MATCH_PARENT) and height -2 (WRAP_CONTENT) before load starts.
                val bannerView = BannerView(context, "Banner_Android", UnityBannerSize(320, 50));

                bannerView.listener = UnityBannerCallback(listener)

                layout?.addView(bannerView, FrameLayout.LayoutParams(-1, -2));
                bannerView.load();
            }
        } else {
            if (listener != null)
                listener.onAdNoConnection(
                    ResourcesCompat.getString(
                        context,
                        R.string.no_network_found_txt
                    )
                )
        }
    }

    /**
     * Same gate and fallback as the plain banner. MAX reuses the adaptive MAX banner because it
     * has no separate native-banner path here.
     */
    private fun loadAdNativeBannerIfAvailable(layout: FrameLayout?, listener: OnAdsManagerListener?) {
        if (CheckNetwork.getInstance(context).isOnline() && AppPreferences.instance().isEnableAds()) {
            if (AppPreferences.instance().getAdsNetwork().equals("ADMOB", true)) {
                adMobHelper?.r(layout, AdmobNativeBannerCallback(listener))
            } else if (AppPreferences.instance().getAdsNetwork().equals("FAN", true)) {
                audienceNetworkHelper?.o(layout, FanNativeBannerCallback(listener))
            } else if (AppPreferences.instance().getAdsNetwork().equals("MAX", true)) {
                loadMaxBanner(layout, listener)
            } else if (AppPreferences.instance().getAdsNetwork().equals("IRONSOURCE", true)) {
                mIronSourceHelper?.r(layout, IronSourceNativeBannerCallback(listener))
            } else if (AppPreferences.instance().getAdsNetwork().equals("UNITY", true)) {
                // The Unity native banner uses a dynamic size from the Activity; it starts loading
                // before it is added to the container.
                val bannerView = BannerView(
                    context, AdConstants.getADMOB_BANNER_UNIT_ID(),
                    UnityBannerSize.getDynamicSize(context))
                bannerView.setListener(UnityNativeBannerCallback(listener))
                bannerView.load()
                layout?.addView(bannerView, FrameLayout.LayoutParams(-1, -2));
            }
        } else {
            if (listener != null)
                listener.onAdNoConnection(
                    ResourcesCompat.getString(
                        context,
                        R.string.no_network_found_txt
                    )
                )
        }
    }

    /**
     * Loads a native ad into viewAd. For MAX, a new loader is created on each call, replacing the
     * one in the field.
     */
    private fun loadNativeAdIfAvailable(
        viewAd: FrameLayout?,
        customView: Boolean,
        callback: OnAdsManagerListener?
    ) {
        if (CheckNetwork.getInstance(context).isOnline() && AppPreferences.instance().isEnableAds()) {
            if (AppPreferences.instance().getAdsNetwork().equals("ADMOB", true)) {
                adMobHelper?.w(viewAd, AdmobNativeCallback(callback))
            } else if (AppPreferences.instance().getAdsNetwork().equals("FAN", true)) {
                audienceNetworkHelper?.n(viewAd, FanNativeCallback(callback))
            } else if (AppPreferences.instance().getAdsNetwork().equals("MAX", true)) {
                // Create the native ad loader and assign the ad listener.
                mMaxNativeAdLoader = MaxNativeAdLoader(AdConstants.getMAX_NATIVE_UNIT_ID(), context)
                // Each paid impression fills an m2 record with the revenue in USD, the network
                // name, the ad unit id and the placement, then passes it to l2.b.
                mMaxNativeAdLoader!!.setRevenueListener { ad ->
                    val adjustAdRevenue = m2("applovin_max_sdk")
                    adjustAdRevenue.e(ad?.revenue, "USD")
                    adjustAdRevenue.b(ad?.networkName)
                    adjustAdRevenue.d(ad?.adUnitId)
                    adjustAdRevenue.c(ad?.placement)
                    l2.b(adjustAdRevenue)
                }

                mMaxNativeAdLoader!!.setNativeAdListener(object : MaxNativeAdListener() {
                    // The previous ad is destroyed through the current loader before the new one
                    // is saved, and the container is emptied so it holds only this ad's view.
                    override fun onNativeAdLoaded(nativeAdView: MaxNativeAdView?, ad: MaxAd) {
                        // Clean up any pre-existing native ad to prevent memory leaks.
                        if (mMaxNativeAd != null) {
                            mMaxNativeAdLoader?.destroy(mMaxNativeAd)
                        }
                        // Save ad for cleanup.
                        mMaxNativeAd = ad
                        // Add ad view to view.
                        viewAd?.removeAllViews()
                        viewAd?.addView(nativeAdView)

                        if (callback != null)
                            callback.onAdLoaded()
                        LogDebug.d(TAG, "MAX_NATIVE onNativeAdLoaded()")
                    }

                    // The failure text is prefixed with "Failed to load ad : " before it reaches
                    // the callback.
                    override fun onNativeAdLoadFailed(adUnitId: String, error: MaxError) {
                        if (callback != null)
                            callback.onAdLoadFailed("Failed to load ad : " + error.message)
                        LogDebug.d(TAG, "MAX_NATIVE onNativeAdLoadFailed(" + error.message + ")")
                    }

                    override fun onNativeAdClicked(ad: MaxAd) {
                        // Optional click callback
                        if (callback != null)
                            callback.onAdClicked()
                        LogDebug.d(TAG, "MAX_NATIVE onNativeAdClicked()")
                    }
                })
                // Load ad into native ad view.
                if (customView)
                    mMaxNativeAdLoader!!.loadAd(createNativeAdView())
                else
                    mMaxNativeAdLoader!!.loadAd()

            } else if (AppPreferences.instance().getAdsNetwork().equals("IRONSOURCE", true)) {
                // IronSource and Unity have no native path, so they report a load failure at once
                // with fixed text.
                if (callback != null)
                    callback.onAdLoadFailed("From ironsource")
            } else if (AppPreferences.instance().getAdsNetwork().equals("UNITY", true)) {
                if (callback != null)
                    callback.onAdLoadFailed("From Unity Ads")
            }
        } else {
            if (callback != null)
                callback.onAdNoConnection(
                    ResourcesCompat.getString(context, R.string.no_network_found_txt)
                )
        }
    }

    /**
     * Each call builds a new MaxAdView, replaces the field with it, clears the container and adds
     * the view before loading.
     */
    private fun loadMaxBanner(layout: FrameLayout?, listener: OnAdsManagerListener?) {
        mMaxAdView = MaxAdView(AdConstants.getMAX_BANNER_UNIT_ID(), context)
        mMaxAdView!!.setListener(MaxBannerCallback(listener))
        // Banner width: device width. Banner height: adaptive.
        val heightDp: Int =
            MaxAdFormat.BANNER.getAdaptiveSize(context).height
        // The adaptive height arrives in dp and is converted to pixels; for example, 50 dp on a
        // screen with density 2.0 gives 100 px. The width -1 fills the parent.
        val heightPx: Int = AppLovinSdkUtils.dpToPx(context, heightDp)
        mMaxAdView!!.layoutParams = FrameLayout.LayoutParams(-1, heightPx)
        // Adaptive Banners
        mMaxAdView!!.setExtraParameter("adaptive_banner", "true")
        layout?.removeAllViews();
        layout?.addView(mMaxAdView)

        // Load the ad
        mMaxAdView!!.loadAd()
    }

    /**
     * Records the force flag, and when online with ads enabled, picks the network branch. With
     * withInterval, a show is skipped while fewer than getShowAdInterval seconds have passed since
     * the saved last-shown time.
     */
    private fun showInterstitialAdIfAvailable(
        intervalTime: Long,
        withInterval: Boolean,
        forceShowInterstitialAd: Boolean = false
    ) {
        // Set before the connectivity check, so an offline call still decides whether later
        // callbacks restart the cooldown.
        this.forceShowInterstitialAd = forceShowInterstitialAd

        if (CheckNetwork.getInstance(context).isOnline() && AppPreferences.instance().isEnableAds()) {
            this.withInterval = withInterval
            this.intervalTime = intervalTime
            if (AppPreferences.instance().getAdsNetwork().equals("ADMOB", true)) {
                if (withInterval) {
                    // Stored in seconds to match the saved last-shown time; the callbacks save
                    // this value when the ad closes or fails.
                    currentTimeMillis = System.currentTimeMillis() / 1000

                    LogDebug.d(
                        TAG,
                        "LOAD_INTERSTITIAL_INTERVAL : Force => $forceShowInterstitialAd : CurrentInterval: ${currentTimeMillis - AppPreferences.instance()
                            .getCurrentInterval()} : AdInterval: ${AppPreferences.instance()
                            .getShowAdInterval()}"
                    )

                    // For example, now = 1000 s, saved = 970 s and interval = 60 s gives 30 < 60;
                    // without force this returns with no callback. At saved = 930 s, 70 >= 60 and
                    // the ad is requested.
                    if (currentTimeMillis - AppPreferences.instance()
                            .getCurrentInterval() < AppPreferences.instance()
                            .getShowAdInterval() && !this.forceShowInterstitialAd
                    ) {
                        return
                    } else {
                        adMobHelper?.J()
                        LogDebug.d(TAG, "LOAD_INTERSTITIAL_INTERVAL showInterstitial()")
                    }

                } else {
                    adMobHelper?.J()
                }
            } else if (AppPreferences.instance().getAdsNetwork().equals("FAN", true)) {
                if (withInterval) {
                    currentTimeMillis = System.currentTimeMillis() / 1000

                    LogDebug.d(
                        TAG,
                        "LOAD_INTERSTITIAL_INTERVAL : Force => $forceShowInterstitialAd : CurrentInterval: ${currentTimeMillis - AppPreferences.instance()
                            .getCurrentInterval()} : AdInterval: ${AppPreferences.instance()
                            .getShowAdInterval()}"
                    )

                    if (currentTimeMillis - AppPreferences.instance()
                            .getCurrentInterval() < AppPreferences.instance()
                            .getShowAdInterval() && !this.forceShowInterstitialAd
                    ) {
                        return
                    } else {
                        audienceNetworkHelper?.F()
                        LogDebug.d(TAG, "LOAD_INTERSTITIAL_INTERVAL showInterstitial()")
                    }

                } else {
                    audienceNetworkHelper?.F()
                }
            } else if (AppPreferences.instance().getAdsNetwork().equals("MAX", true)) {
                if (withInterval) {
                    currentTimeMillis = System.currentTimeMillis() / 1000

                    if (currentTimeMillis - AppPreferences.instance()
                            .getCurrentInterval() < AppPreferences.instance()
                            .getShowAdInterval() && !this.forceShowInterstitialAd
                    ) {
                        return
                    } else {
                        // MAX shows only a ready ad. If the ad is not ready, nothing is shown and
                        // no listener callback fires.
                        if (mMaxInterstitialAd != null)
                            if (mMaxInterstitialAd!!.isReady) {
                                mMaxInterstitialAd?.showAd()
                            }
                    }

                } else {
                    if (mMaxInterstitialAd != null)
                        if (mMaxInterstitialAd!!.isReady) {
                            mMaxInterstitialAd?.showAd()
                        }
                }


            } else if (AppPreferences.instance().getAdsNetwork().equals("IRONSOURCE", true)) {
                // The IronSource branch uses the same cooldown test without logging, then calls
                // P() on the helper.
                if (withInterval) {
                    currentTimeMillis = System.currentTimeMillis() / 1000

                    if (currentTimeMillis - AppPreferences.instance()
                            .getCurrentInterval() < AppPreferences.instance()
                            .getShowAdInterval() && !this.forceShowInterstitialAd
                    ) {
                        return
                    } else {
                        mIronSourceHelper?.P()
                    }

                } else {
                    mIronSourceHelper?.P()

                }
            } else if (AppPreferences.instance().getAdsNetwork().equals("UNITY", true)) {
                if (withInterval) {
                    currentTimeMillis = System.currentTimeMillis() / 1000

                    LogDebug.d(
                        TAG,
                        "LOAD_INTERSTITIAL_INTERVAL : Force => $forceShowInterstitialAd : CurrentInterval: ${currentTimeMillis - AppPreferences.instance()
                            .getCurrentInterval()} : AdInterval: ${AppPreferences.instance()
                            .getShowAdInterval()}"
                    )

                    if (currentTimeMillis - AppPreferences.instance()
                            .getCurrentInterval() < AppPreferences.instance()
                            .getShowAdInterval() && !this.forceShowInterstitialAd
                    ) {
                        return
                    } else {
                        // Unity shows the Interstitial_Android placement. Whether it was loaded
                        // depends on loadUnityAdsInterstitial having been called.
                        UnityAds.show(
                            context,
                            "Interstitial_Android",
                            UnityAdsShowOptions(),
                            onShowUnityAdsInterstitialListener
                        )
                        LogDebug.d(TAG, "LOAD_INTERSTITIAL_INTERVAL showInterstitial()")
                    }
                } else {
                    UnityAds.show(
                        context,
                        "Interstitial_Android",
                        UnityAdsShowOptions(),
                        onShowUnityAdsInterstitialListener
                    )
                }
            }
        } else {
            // Offline or disabled ads are reported to the interstitial listener as no connection.
            if (onInterstitialAdListener != null)
                onInterstitialAdListener!!.onAdNoConnection(
                    ResourcesCompat.getString(
                        context,
                        R.string.no_network_found_txt
                    )
                )
        }
    }

    /**
     * Shows a rewarded ad for the selected network. Rewarded shows have no cooldown gate and do
     * not touch forceShowInterstitialAd.
     */
    private fun showRewardVideoAdIfAvailable() {
        if (CheckNetwork.getInstance(context).isOnline() && AppPreferences.instance().isEnableAds()) {
            if (AppPreferences.instance().getAdsNetwork().equals("ADMOB", true))
                adMobHelper?.L()
            else if (AppPreferences.instance().getAdsNetwork().equals("FAN", true)) {
                LogDebug.d("FAN_REWARD_LOADED", "showRewardVideoAdIfAvailable(FAN)")

                // Falls back to an interstitial once the rewarded ad has reported an error
                if (mFanRewardVideoErrorMessage == null || mFanRewardVideoErrorMessage!!.isEmpty()) {
                    audienceNetworkHelper?.I()
                } else {
                    LogDebug.d("FAN_REWARD_LOADED", "showInterstitial()")
                    audienceNetworkHelper?.F()
                }
            } else if (AppPreferences.instance().getAdsNetwork().equals("MAX", true)) {
                // As with interstitials, MAX shows only a ready rewarded ad and otherwise does
                // nothing.
                if (mMaxRewardedAd != null)
                    if (mMaxRewardedAd!!.isReady) {
                        mMaxRewardedAd?.showAd()
                    }
            } else if (AppPreferences.instance().getAdsNetwork().equals("IRONSOURCE", true)) {
                mIronSourceHelper?.t()
            } else if (AppPreferences.instance().getAdsNetwork().equals("UNITY", true)) {
                // Unity shows the Rewarded_Android placement, and the rewarded show adapter
                // receives its results.
                UnityAds.show(
                    context,
                    "Rewarded_Android",
                    UnityAdsShowOptions(),
                    onShowUnityAdsRewardVideoListener
                )
            }
        } else {
            if (onRewardedAdListener != null)
                onRewardedAdListener!!.onAdNoConnection(
                    ResourcesCompat.getString(
                        context,
                        R.string.no_network_found_txt
                    )
                )
        }
    }

    /**
     * Internal and not called from within this class; it loads the placement that the interstitial
     * show uses and reports through the interstitial load adapter.
     */
    internal fun loadUnityAdsInterstitial() {
        UnityAds.load("Interstitial_Android", onLoadUnityAdsInterstitialListener);
    }

    /**
     * Loads the Rewarded_Android placement that showRewardVideoAdIfAvailable shows, reporting
     * through the rewarded load adapter.
     */
    internal fun loadUnityAdsRewardVideo() {
        UnityAds.load("Rewarded_Android", onLoadUnityAdsRewardVideoListener);
    }

    /**
     * Loads a banner with no listener, so outcomes, including no connection, are not reported.
     */
    fun loadBanner(view: FrameLayout?) {
        loadAdBannerIfAvailable(view, null)
    }

    fun loadNativeAd(viewAd: FrameLayout?) {
        loadNativeAdIfAvailable(viewAd, false, null)
    }

    fun loadNativeBanner(viewAd: FrameLayout?) {
        loadAdNativeBannerIfAvailable(viewAd, null)
    }

    /**
     * Only the IronSource helper is affected; banners from other networks are untouched.
     */
    fun destroyBanner() {
        mIronSourceHelper?.n()
    }

    /**
     * Releases the FAN helper, the current MAX native ad through its loader and the current MAX
     * banner view; only the ads held in the fields are destroyed.
     */
    fun onDestroy() {
        audienceNetworkHelper?.e()
        if (mMaxNativeAdLoader != null)
            mMaxNativeAdLoader?.destroy(mMaxNativeAd)
        if (mMaxAdView != null) {
            mMaxAdView?.destroy()
        }
    }

    fun onResume() {
        mIronSourceHelper?.w()
        // IronSource 'Rewarded Video', 'Banner' and 'Interstitial' ad units are now resumed
    }

    fun onPause() {
        mIronSourceHelper?.v()
        // IronSource 'Rewarded Video', 'Banner' and 'Interstitial' ad units are now paused
    }

    /**
     * Ungated show. Kotlin resolves a no-argument showInterstitial() call to this overload because
     * it needs no default values.
     */
    fun showInterstitial() {
        showInterstitialAdIfAvailable(0, false, false)
    }

    /**
     * Uses the stored intervalTime; a gated call still checks the cooldown against the preference
     * value.
     */
    fun showInterstitial(withInterval: Boolean = false) {
        showInterstitialAdIfAvailable(intervalTime, withInterval, false);
    }

    /**
     * A lone Long argument always turns on the cooldown gate.
     */
    fun showInterstitial(intervalTime: Long) {
        showInterstitialAdIfAvailable(intervalTime, true, false);
    }

    fun showInterstitial(intervalTime: Long, withInterval: Boolean = false) {
        showInterstitialAdIfAvailable(intervalTime, withInterval, false);
    }

    /**
     * The only public entry that can force a show past the cooldown, which also stops the
     * callbacks from restarting it.
     */
    fun showInterstitial(withInterval: Boolean = false, forceShow: Boolean = false) {
        showInterstitialAdIfAvailable(intervalTime, withInterval, forceShow);
    }

    fun showRewardVideo() {
        showRewardVideoAdIfAvailable()
    }

    /**
     * Must be called after isPreload, isRewardVideo and the listeners are set, since
     * initialization reads them. It returns this so calls can be chained.
     */
    fun build(): AdsManager {
        initAds(isPreload)
        return this;
    }

    /**
     * Replaces the interstitial listener only, the same as addInterstitialListener but without
     * returning the manager.
     */
    fun addListener(listener: OnAdsManagerListener) {
        onInterstitialAdListener = listener
    }

    /**
     * Sets the listener that every network's interstitial adapter forwards to; passing null
     * silences them.
     */
    fun addInterstitialListener(onAdsManagerListener: OnAdsManagerListener?): AdsManager {
        onInterstitialAdListener = onAdsManagerListener
        return this
    }

    /**
     * Sets the listener that every network's rewarded adapter forwards to, including the
     * no-connection report from showRewardVideo.
     */
    fun addRewardedListener(onAdsManagerListener: OnAdsManagerListener?): AdsManager {
        onRewardedAdListener = onAdsManagerListener
        return this
    }

    /**
     * Like the listener-less loadBanner, but results and the offline case reach the callback.
     */
    fun loadBanner(viewAd: FrameLayout?, callback: OnAdsManagerListener) {
        loadAdBannerIfAvailable(viewAd, callback)
    }

    /**
     * Native-banner load whose results reach the given callback.
     */
    fun loadNativeBanner(viewAd: FrameLayout?, callback: OnAdsManagerListener) {
        loadAdNativeBannerIfAvailable(viewAd, callback)
    }

    /**
     * Lets the caller choose the custom bound layout for MAX without receiving callbacks.
     */
    fun loadNativeAd(viewAd: FrameLayout?, customView: Boolean) {
        loadNativeAdIfAvailable(viewAd, customView, null)
    }

    /**
     * Uses the SDK-provided view for MAX and reports results to the callback.
     */
    fun loadNativeAd(viewAd: FrameLayout?, callback: OnAdsManagerListener?) {
        loadNativeAdIfAvailable(viewAd, false, callback)
    }

    /**
     * Full form that the other native-ad overloads reduce to.
     */
    fun loadNativeAd(viewAd: FrameLayout?, customView: Boolean, callback: OnAdsManagerListener?) {
        loadNativeAdIfAvailable(viewAd, customView, callback)
    }
}
