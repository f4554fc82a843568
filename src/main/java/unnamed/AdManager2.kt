/*
 * Wraps the Google Mobile Ads SDK in one object that loads and shows banner, interstitial,
 * rewarded and native ads from per-format unit ids. The Builder collects settings, copies them
 * into a new AdManager2 and calls initAds, which applies test device ids in debug mode and starts
 * SDK initialization. Interstitial and rewarded ads follow a load-then-show cycle: loading caches
 * one ad in a field, showing presents it, and dismissal clears the field and loads again. Banner
 * and native loading instead create a new view, put it into a caller's container and request
 * content for it. In test mode each load swaps the configured unit id for a fixed one, but an
 * empty configured id still throws first.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.garlevan.imagestovideo.R
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

/**
 * Holds one Mobile Ads setup: a unit id per ad format, at most one cached interstitial and one
 * cached rewarded ad, and the latest banner and native views. Builder.build fills the fields and
 * then calls initAds.
 */
open class AdManager2(activity: Context) {
    private val context: Context = activity
    private val handler = Handler(Looper.getMainLooper())
    private var adSize = AdSize.BANNER
    private var styles: ColorBackground? = null
    private var initListener: InitListener? = null
    private var rewardedListener: RewardedListener? = null
    private var interstitialListener: AdListenerAdapter? = null
    private var bannerUnitId: String? = null
    private var interstitialUnitId: String? = null
    private var rewardedUnitId: String? = null
    private var nativeUnitId: String? = null
    /**
     * Latest banner view from loadBannerAd; each call replaces it.
     */
    private var adView: AdView? = null
    private var testDeviceIds: List<String>? = null
    /**
     * Set only by Builder.build from its debug flag. When true, initAds applies testDeviceIds and
     * every load method replaces its unit id with a fixed test id.
     */
    private var testMode: Boolean = false
    /**
     * A non-null value makes loadInterstitialAd return early and lets showInterstitial present it.
     * It is set to null on a failed load, a failed show and a dismissal.
     */
    private var interstitialAd: InterstitialAd? = null
    private var interstitialReady: Boolean = false
    /**
     * Cached rewarded ad. It is set to null by the show callbacks in showRewarded after a failed
     * show or a dismissal.
     */
    private var rewardedAd: RewardedAd? = null
    private var rewardedReady: Boolean = false

    /**
     * Test device ids go into the global request configuration before initialize, so they apply to
     * later requests. If testMode is on but testDeviceIds is null, nothing is set. initListener is
     * read when the initialize callback runs, so a listener set after this call but before
     * completion still gets the status. Returning this lets build chain the call.
     */
    fun initAds(): AdManager2 {
        if (testMode) {
            testDeviceIds?.let {
                val requestConfiguration = RequestConfiguration.Builder()
                    .setTestDeviceIds(it)
                    .build()
                MobileAds.setRequestConfiguration(requestConfiguration)
            }
        }
        MobileAds.initialize(context) {
            initListener?.onInitialized(it)
        }
        return this
    }

    fun setAdSize(adSize: AdSize) {
        this.adSize = adSize
    }

    fun setInitListener(listener: InitListener?) {
        this.initListener = listener
    }

    fun setInterstitialListener(listener: AdListenerAdapter?) {
        this.interstitialListener = listener
    }

    fun setRewardedListener(listener: RewardedListener?) {
        this.rewardedListener = listener
    }

    fun setBannerUnitId(adUnitId: String?) {
        bannerUnitId = adUnitId
    }

    fun setInterstitialUnitId(adUnitId: String?) {
        interstitialUnitId = adUnitId
    }

    fun setRewardedUnitId(adUnitId: String?) {
        rewardedUnitId = adUnitId
    }

    /**
     * TextUtils.isEmpty treats null and an empty string alike, so either throws. With an ad
     * already cached, the method reports onAdLoaded at once and requests nothing, so repeated
     * calls keep at most one ad.
     */
    open fun loadInterstitialAd() {
        if (TextUtils.isEmpty(interstitialUnitId)) {
            throw IllegalStateException("The ad unit ID must be set on InterstitialAd before loadAd is called.")
        }

        if (interstitialAd != null) {
            interstitialListener?.onAdLoaded()
            return
        }
        // The check above has ruled out null, so toString yields the id itself and not the text
        // "null".
        var mInterstitialUnitId: String = interstitialUnitId.toString()
        if (testMode) {
            mInterstitialUnitId = "ca-app-pub-3940256099942544/1033173712"
        }

        // The load is asynchronous. interstitialListener is read only when a callback fires, so
        // events go to whichever listener the last showInterstitial installed.
        InterstitialAd.load(
            context,
            mInterstitialUnitId,
            AdRequest.Builder().build(),
            object : com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback() {

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    super.onAdFailedToLoad(adError)
                    // No ad stays cached after a failure, so the next loadInterstitialAd call
                    // sends a new request.
                    this@AdManager2.interstitialAd = null
                    interstitialListener?.onAdFailedToLoad(adError.message)
                    Logger.verbose(TAG, "[loadInterstitialAd(){\nonAdFailedToLoad(${adError.message})}]")
                }

                override fun onAdLoaded(adMob: InterstitialAd) {
                    super.onAdLoaded(adMob)
                    this@AdManager2.interstitialAd = adMob
                    interstitialReady = true
                    interstitialListener?.onAdLoaded()
                    // The full-screen callback is attached at load time, so showing needs no
                    // setup. It reports to whatever interstitialListener holds when each event
                    // fires.
                    interstitialAd?.fullScreenContentCallback =
                        object : FullScreenContentCallback() {
                            override fun onAdFailedToShowFullScreenContent(p0: AdError) {
                                super.onAdFailedToShowFullScreenContent(p0)
                                // The ad is dropped, but unlike dismissal no reload starts here;
                                // the caller must call loadInterstitialAd again.
                                this@AdManager2.interstitialAd = null
                                interstitialListener?.onAdFailedToShow(p0.message)
                            }

                            override fun onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent()
                                interstitialListener?.onAdClosed()
                                // This must be cleared before reloading. loadInterstitialAd
                                // returns early while an ad is cached, so no new ad would be
                                // fetched for the next show.
                                this@AdManager2.interstitialAd = null
                                // The reload reports its onAdLoaded or onAdFailedToLoad to
                                // interstitialListener, which is the callback given to the last
                                // showInterstitial.
                                loadInterstitialAd()
                            }

                            override fun onAdShowedFullScreenContent() {
                                super.onAdShowedFullScreenContent()
                                interstitialListener?.onAdOpened()
                            }

                            override fun onAdImpression() {
                                super.onAdImpression()
                                interstitialListener?.onAdImpression()
                            }
                        }
                    Logger.verbose(TAG, "[loadInterstitialAd(){\nonAdLoaded()}]")
                }
            })


    }


    /**
     * The callback is stored as interstitialListener before showing, so it receives the show
     * events and the events of the reload that follows dismissal. With nothing cached, the method
     * reports onAdFailedToShow and starts no load.
     */
    fun showInterstitial(activity: Activity, callback: AdListenerAdapter?) {
        this.interstitialListener = callback
        Logger.verbose("ADMOB_SHOW_INTER", (interstitialAd != null).toString())
        if (interstitialAd != null) {
            interstitialAd?.show(activity)
        } else {
            callback?.onAdFailedToShow("is not initialized yet")
        }
    }


    /**
     * Unlike the interstitial path, the full-screen callback is attached here on every show and
     * reports to the callback argument. The reload after dismissal reports to rewardedListener
     * instead.
     */
    fun showRewarded(activity: Activity, callback: RewardedListener?) {
        Logger.verbose("ADMANAGER_ERROR", "showRewardedAd()")
        if (rewardedAd != null) {
            rewardedAd?.let {
                it.fullScreenContentCallback = object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent()
                        callback?.onAdDismissed()
                        // This must be cleared before loadRewardedAd, which returns early while an
                        // ad is cached.
                        this@AdManager2.rewardedAd = null
                        loadRewardedAd()
                    }

                    override fun onAdFailedToShowFullScreenContent(p0: AdError) {
                        super.onAdFailedToShowFullScreenContent(p0)
                        this@AdManager2.rewardedAd = null
                        callback?.onAdFailedToShow(p0.message)
                    }

                    override fun onAdImpression() {
                        super.onAdImpression()
                        callback?.onAdImpression()
                    }

                    override fun onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent()
                        callback?.onAdShowed()
                    }


                }
                // The lambda receives the earned reward from the SDK, and handleReward converts it
                // into a RewardEvent for the callback.
                it.show(activity) { rewardItem ->
                    // Handle the reward.
                    handleReward(callback, rewardItem)
                }
            }
        } else {
            callback?.onAdFailedToShow("is not initialized yet")
        }
    }

    /**
     * Same shape as loadInterstitialAd. It throws on a null or empty id, reports onAdLoaded at
     * once when an ad is cached, and otherwise loads asynchronously into rewardedAd.
     */
    open fun loadRewardedAd() {
        if (TextUtils.isEmpty(rewardedUnitId)) {
            throw IllegalStateException("The ad unit ID must be set on RewardedVideoUnitId before loadAd is called.")
        }

        if (rewardedAd != null) {
            rewardedListener?.onAdLoaded()
            return
        }
        var mRewardedUnitId: String = rewardedUnitId.toString()
        if (testMode) {
            mRewardedUnitId = "ca-app-pub-3940256099942544/5224354917"
        }

        RewardedAd.load(
            context,
            mRewardedUnitId,
            AdRequest.Builder().build(),
            object : RewardedAdLoadCallback() {
                // A failure leaves rewardedAd as it was. A retry needs another loadRewardedAd
                // call.
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    super.onAdFailedToLoad(adError)
                    rewardedListener?.onAdFailedToLoad(adError.message)
                    Logger.verbose(
                        "ADMANAGER_ERROR",
                        "onAdFailedToLoad(${adError.message})"
                    )
                }

                override fun onAdLoaded(rewardedAd: RewardedAd) {
                    super.onAdLoaded(rewardedAd)
                    this@AdManager2.rewardedAd = rewardedAd
                    this@AdManager2.rewardedReady = true
                    rewardedListener?.onAdLoaded()
                    Logger.verbose("ADMANAGER_ERROR", "onAdLoaded($rewardedAd)")
                }
            })
    }

    /**
     * Each call builds a new AdView, stores it in adView and attaches it to adContainer. Events
     * from its request go only to the callback passed here, not to any stored listener.
     */
    fun loadBannerAd(adContainer: ViewGroup, callback: BannerListener2?) {
        if (TextUtils.isEmpty(bannerUnitId)) {
            throw IllegalStateException("The ad unit ID must be set on AdViewUnitId before loadAd is called.")
        }

        adView = AdView(context)

        var adViewUnitId: String = bannerUnitId.toString()
        if (testMode) {
            adViewUnitId = "ca-app-pub-3940256099942544/6300978111"
        }
        adView?.let { admobAdView ->
            admobAdView.id = R.id.ad_view
            admobAdView.adUnitId = adViewUnitId
            admobAdView.setAdSize(adSize)
            // The view fills the width and takes its content's height. CENTER_IN_PARENT is a
            // RelativeLayout rule, so centring depends on adContainer being a RelativeLayout.
            val params = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            params.addRule(RelativeLayout.CENTER_IN_PARENT)

            admobAdView.layoutParams = params
            admobAdView.adListener = object : com.google.android.gms.ads.AdListener() {
                override fun onAdLoaded() {
                    super.onAdLoaded()
                    callback?.onAdLoaded()
                    Logger.verbose(TAG, "[loadCustomAdView(){\nonAdLoaded()}]")
                }


                override fun onAdFailedToLoad(adError: LoadAdError) {
                    super.onAdFailedToLoad(adError)
                    callback?.onAdFailedToLoad(adError.message)
                    Logger.verbose(
                        TAG,
                        "[loadCustomAdView(){\nonAdFailedToLoad(${adError.message})}]"
                    )
                }

                override fun onAdOpened() {
                    super.onAdOpened()
                    callback?.onAdOpened()
                    Logger.verbose(TAG, "[loadCustomAdView(){\nonAdOpened()}]")
                }

                override fun onAdClosed() {
                    super.onAdClosed()
                    callback?.onAdClosed()
                    Logger.verbose(TAG, "[loadCustomAdView(){\nonAdClosed()}]")
                }

                override fun onAdImpression() {
                    super.onAdImpression()
                    callback?.onAdImpression()
                    Logger.verbose(TAG, "[loadCustomAdView(){\nonAdImpression()}]")
                }

                override fun onAdClicked() {
                    super.onAdClicked()
                    callback?.onAdClicked()
                    Logger.verbose(TAG, "[loadCustomAdView(){\nonAdClicked()}]")
                }

            }
            adContainer.removeView(admobAdView)
            adContainer.addView(admobAdView)
            // The request starts only after the listener is set and the view is attached, so every
            // event from it reaches callback.
            admobAdView.loadAd(AdRequest.Builder().build())
        }
    }

    fun setNativeUnitId(adUnitId: String?) {
        nativeUnitId = adUnitId
    }

    /**
     * View created by the most recent loadNativeAd; requestNativeAds acts on it.
     */
    private var nativeAdView: NativeAdTemplateView? = null
    private var nativeListener: AdCallbackAdapter? = null
    /**
     * The context parameter builds the template view instead of the class field, and adView here
     * is the container parameter, which shadows the banner field of the same name.
     */
    fun loadNativeAd(
        context: Context,
        adView: ViewGroup,
        templateType: SizeMode,
        listener: AdCallbackAdapter?
    ) {
        // The listener is replaced even when the id check below then throws.
        nativeListener = listener
        if (TextUtils.isEmpty(nativeUnitId)) {
            throw IllegalStateException("The ad unit ID must be set on Native Advanced Unit Id before loadAd is called.")
        }
        var mNativeUnitId: String = nativeUnitId.toString()
        if (testMode) {
            mNativeUnitId = "ca-app-pub-3940256099942544/2247696110"
        }

        nativeAdView = NativeAdTemplateView(context, templateType)
        // Clearing the container first leaves only the new template view inside it.
        adView.removeAllViews()
        adView.addView(nativeAdView)
        nativeAdView?.let { adMob ->
            adMob.setUnitId(mNativeUnitId)
            adMob.setListener(nativeListener)
            // The unit id and listener are handed to the view before buildAdLoader is called.
            adMob.buildAdLoader()
        }
    }

    /**
     * Does nothing before the first loadNativeAd, since nativeAdView is still null. maxNumberOfAds
     * is passed to loadAds unchanged.
     */
    fun requestNativeAds(maxNumberOfAds: Int) {
        nativeAdView?.loadAds(maxNumberOfAds)
    }

    companion object {
        /**
         * The fully qualified class name serves as the log tag for interstitial and banner logs.
         * Rewarded and show logs use their own fixed tags.
         */
        private var TAG: String = AdManager2::class.java.name

        /**
         * Copies amount and type from the SDK reward into a RewardEvent. With a null listener the
         * reward is dropped.
         */
        private fun handleReward(listener: RewardedListener?, rewardItem: RewardItem) {
            listener?.onRewarded(
                RewardEvent(
                    amount = rewardItem.getAmount(),
                    type = rewardItem.getType()
                )
            )
        }
    }


    /**
     * setActivity must be called before build. Otherwise reading the lateinit mActivity throws
     * UninitializedPropertyAccessException. build also runs initAds, which starts Mobile Ads
     * initialization.
     */
    class Builder() {
        /**
         * Becomes testMode on the built manager.
         */
        private var debug: Boolean = false
        private lateinit var mActivity: Activity
        /**
         * Starts as BANNER, so build without setSize gives a standard banner.
         */
        private var adSize = AdSize.BANNER
        private var styles: ColorBackground? = null
        private var initListener: InitListener? = null
        private var bannerUnitId: String? = null
        private var interstitialUnitId: String? = null
        private var rewardedUnitId: String? = null
        private var nativeUnitId: String? = null
        private var testDeviceIds: List<String>? = null

        fun setDebug(debug: Boolean): Builder {
            this.debug = debug
            return this
        }

        fun setActivity(context: Activity): Builder {
            this.mActivity = context
            return this
        }

        fun setSize(size: AdSizeType): Builder {
            applySizeType(size)
            return this
        }

        fun setBannerUnitId(unitId: String): Builder {
            bannerUnitId = unitId
            return this
        }

        fun setInterstitialUnitId(unitId: String): Builder {
            interstitialUnitId = unitId
            return this
        }

        fun setRewardedUnitId(unitId: String): Builder {
            rewardedUnitId = unitId
            return this
        }

        fun setNativeUnitId(unitId: String): Builder {
            nativeUnitId = unitId
            return this
        }

        fun setStyles(styles: ColorBackground): Builder {
            this.styles = styles
            return this
        }

        fun setListener(listener: InitListener): Builder {
            this.initListener = listener
            return this
        }

        /**
         * Passing null, or never calling this, means initAds sets no test device ids even in debug
         * mode.
         */
        fun setTestDeviceIds(params: List<String>?): Builder {
            this.testDeviceIds = params
            return this
        }

        /**
         * The apply block runs before initAds, so testMode and testDeviceIds are set by the time
         * initAds reads them. testMode, testDeviceIds and styles are assigned directly because
         * AdManager2 has no setters for them.
         */
        fun build(): AdManager2 {
            return AdManager2(mActivity).apply {
                testMode = debug
                testDeviceIds = this@Builder.testDeviceIds
                styles = this@Builder.styles
                setInitListener(this@Builder.initListener)
                setAdSize(this@Builder.adSize)
                setBannerUnitId(this@Builder.bannerUnitId)
                setInterstitialUnitId(this@Builder.interstitialUnitId)
                setRewardedUnitId(this@Builder.rewardedUnitId)
                setNativeUnitId(this@Builder.nativeUnitId)
            }.initAds()
        }

        /**
         * Maps each AdSizeType to the SDK constant of the same name. The when has no else branch,
         * so it must list every AdSizeType value for the assignment to compile.
         */
        fun applySizeType(size: AdSizeType) {
            adSize = when (size) {
                AdSizeType.BANNER -> AdSize.BANNER
                AdSizeType.LARGE_BANNER -> AdSize.LARGE_BANNER
                AdSizeType.FULL_BANNER -> AdSize.FULL_BANNER
                AdSizeType.MEDIUM_RECTANGLE -> AdSize.MEDIUM_RECTANGLE
                AdSizeType.LEADERBOARD -> AdSize.LEADERBOARD
                AdSizeType.WIDE_SKYSCRAPER -> AdSize.WIDE_SKYSCRAPER
                AdSizeType.INVALID -> AdSize.INVALID
                AdSizeType.SEARCH -> AdSize.SEARCH
                AdSizeType.FLUID -> AdSize.FLUID
            }

        }
    }
}
