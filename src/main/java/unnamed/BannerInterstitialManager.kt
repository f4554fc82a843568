package unnamed

import android.content.Context
import android.view.ViewGroup
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.facebook.ads.RewardedVideoAd
import com.facebook.ads.RewardedVideoAdListener

/** This class load all kind of ads managed by facebook audience */
class BannerInterstitialManager(
    private var context: Context
) {

    companion object {
        private val tag = BannerInterstitialManager::class.java.name
    }

    //Types ads
    private var bannerView: AdView? = null

    private var interstitialAd: InterstitialAd? = null

    private var rewardedVideoAd: RewardedVideoAd? = null

    //Callbacks
    private var interstitialListener: AdListener3? = null

    private var nativeStyles: NativeTemplateStyle? = null

    private var rewardedListener: FanRewardedListener? = null

    //Ad unit ids
    private var bannerUnitId: String? = null

    private var closeCallback: (() -> Unit)? = null

    private var nativeAdView: NativeAdView2? = null

    private var testMode = false

    private var mediaUnitId: String? = null

    private var nativeUnitId: String? = null

    private var interstitialUnitId: String? = null

    private var rewardedVideoUnitId: String? = null

    //Test ADS
    private var testDeviceId: String? = null

    private var adSize: AdSize = AdSize.BANNER_HEIGHT_50

    /**
     * When testMode is off the id is returned unchanged. In test mode the id replaces %1s in the
     * pattern, so unit "123" with "PLAYABLE#%1s" gives "PLAYABLE#123". testMode is read on each
     * call, so only ads created after setTestMode use the new value.
     */
    private fun toTestPlacement(
        placement: String,
        testPlacementId: String
    ): String {
        var str = placement
        if (testMode) {
            str = String.format(testPlacementId, str)
        }
        return str
    }

    /**
     * Ads callback listener Service
     * @return This class ads manager instance
     */
    fun setCloseCallback(callback: (() -> Unit)?): BannerInterstitialManager {
        // The initializer's completion lambda reads this field when it runs, not when initSdk is
        // called.
        this.closeCallback = callback
        return this
    }

    /**
     * Load the Service
     * @return This class ads manager instance
     */
    fun load(): BannerInterstitialManager {
        // testMode and testDeviceId are passed to the SDK here, so setTestMode must come before
        // load() to reach initialization.
        initSdk()
        return this
    }

    /** Destroy all ads services */
    fun destroy() {
        // The ad references are cleared so the next load call creates fresh instances instead of
        // reusing destroyed ones. The native view is released but its reference is kept.
        interstitialAd?.destroy()
        interstitialAd = null

        rewardedVideoAd?.destroy()
        rewardedVideoAd = null

        nativeAdView?.release()
    }

    /** Initialize Facebook Sdk */
    fun initSdk() {
        AdInitializer.initialize(
            context = context,
            isTestMode = testMode,
            testDeviceId = testDeviceId,
        ) {
            closeCallback?.invoke()
        }
    }

    /**
     * Load facebook AdView.
     *
     * @param viewGroup Container for the banner ad view.
     * @param listener Listens to ad events within the standard banner ad lifecycle.
     */
    fun loadBanner(
        viewGroup: ViewGroup?,
        listener: AdListener2?,
    ) {
        // A unit id rejected by isEmptyText throws before the container is touched, so its current
        // children stay in place.
        if(TextChecks.isEmptyText(bannerUnitId)) {
            throw IllegalStateException(
                "The ad unit ID must be set on BannerUnitId before loadAd is called."
            )
        }

        //Banner Callbacks
        val adListener = FanBannerAdListener(listener)

        // Each call builds a new AdView and replaces bannerView. The previous banner is not
        // destroyed here.
        val adView = AdView(context, toTestPlacement(bannerUnitId.toString(), "IMG_16_9_LINK#%1s"), adSize)
        bannerView = adView

        // Clearing first keeps only the newest banner in the container. With a null viewGroup the
        // banner still loads but is never attached.
        viewGroup?.removeAllViews()
        viewGroup?.addView(adView)

        val loadAdConfig: AdView.AdViewLoadConfig =
            adView.buildLoadAdConfig().withAdListener(adListener).build()
        adView.loadAd(loadAdConfig)
    }

    /**
     * Load facebook Interstitial ad.
     * @param listener Listener for interstitial ad events.
     */
    fun loadInterstitial(listener: AdListener3? = null) {
        // The listener is stored before the id check, so even a call that throws replaces it. The
        // SDK callbacks read this field when events fire, so the latest listener also receives
        // events for an ad created earlier.
        interstitialListener = listener

        if(TextChecks.isEmptyText(interstitialUnitId)) {
            throw IllegalStateException(
                "The ad unit ID must be set on InterstitialUnitId before loadAd is called."
            )
        }


        // Only one interstitial instance exists at a time. When one already exists, onAdLoaded is
        // reported at once without consulting isAdLoaded.
        if (interstitialAd == null) {
            interstitialAd = InterstitialAd(context, toTestPlacement(interstitialUnitId.toString(), testPlacementId = "PLAYABLE#%1s"))

            val interstitialAdListener = object : InterstitialAdListener {
                override fun onAdClicked(ad: Ad) {
                    Logger.verbose(tag, "Interstitial ad clicked!")
                    interstitialListener?.onAdClicked()
                }

                override fun onLoggingImpression(ad: Ad) {
                    Logger.verbose(tag, "Interstitial ad impression logged!")
                    interstitialListener?.onAdOpened()
                }

                override fun onAdLoaded(ad: Ad) {
                    Logger.verbose(tag, "Interstitial ad is loaded and ready to be displayed!")
                    interstitialListener?.onAdLoaded()
                }

                override fun onError(ad: Ad?, adError: AdError?) {
                    interstitialAd = null
                    interstitialListener?.onError("Ad failed to load: " + adError!!.errorMessage)
                }

                // After dismissal the instance is dropped and a new one is requested with the same
                // listener, so another interstitial is already loading once one has been shown.
                override fun onInterstitialDismissed(ad: Ad) {
                    interstitialListener?.onAdClosed()
                    interstitialAd = null
                    loadInterstitial(interstitialListener)
                }

                override fun onInterstitialDisplayed(p0: Ad?) {
                    interstitialListener?.onAdImpression()
                }
            }
            interstitialAd?.let {
                it.loadAd(it.buildLoadAdConfig().withAdListener(interstitialAdListener).build())
            }
        } else {
            interstitialListener?.onAdLoaded()
        }
    }

    /**
     * Load facebook Native Template ad.
     * @param adView Container for a native ad view holder.
     * @param listener Listener for native ad events.
     */
    fun loadNative(adView: ViewGroup, listener: AdCallback?) {
        if(TextChecks.isEmptyText(nativeUnitId)) {
            throw IllegalStateException(
                "The ad unit ID must be set on NativeUnitId before loadAd is called."
            )
        }

        // Every call creates a new NativeAdView2 and replaces the container's children. The
        // previous nativeAdView is not released here.
        nativeAdView =
            NativeAdView2(context).apply {
                adView.removeAllViews()
                adView.addView(this)
            }

        nativeAdView?.let {
            it.setAdUnitId(toTestPlacement(nativeUnitId.toString(), testPlacementId = "IMG_16_9_APP_INSTALL#%1s"))
            it.setTemplateStyle(nativeStyles)
            it.setAdListener(listener)
        }
    }

    /**
     * Load facebook Rewarded Video ad.
     * @param listener Listener for rewarded video ad events.
     */
    fun loadRewardedVideo(listener: FanRewardedListener?) {
        // As with interstitials, the listener is stored before the id check and read at event
        // time.
        rewardedListener = listener

        if(TextChecks.isEmptyText(rewardedVideoUnitId)) {
            throw IllegalStateException(
                "The ad unit ID must be set on RewardedVideoUnitId before loadAd is called."
            )
        }

        Logger.verbose("FAN_LOAD_REWARD_VIDEO", "loadRewardedVideoAd($rewardedVideoUnitId)")
        // When an instance exists, onAdLoaded is reported at once without consulting isAdLoaded.
        if (rewardedVideoAd == null) {
            rewardedVideoAd = RewardedVideoAd(context, toTestPlacement(rewardedVideoUnitId.toString(), testPlacementId = "VID_HD_9_16_39S_APP_INSTALL#%1s"))

            val rewardedVideoAdListener = object : RewardedVideoAdListener {
                override fun onAdClicked(ad: Ad?) {
                    rewardedListener?.onAdClicked()
                }

                override fun onLoggingImpression(ad: Ad?) {
                    rewardedListener?.onLoggingImpression()
                }

                override fun onAdLoaded(ad: Ad?) {
                    rewardedListener?.onAdLoaded()
                }

                override fun onError(ad: Ad?, adError: AdError?) {
                    rewardedVideoAd = null
                    rewardedListener?.onError("Ad failed to load: " + adError!!.errorMessage)
                }

                // Closing drops the instance and requests the next video with the same listener.
                override fun onRewardedVideoClosed() {
                    rewardedListener?.onRewardedVideoClosed()
                    rewardedVideoAd = null
                    loadRewardedVideo(rewardedListener)
                }

                override fun onRewardedVideoCompleted() {
                    rewardedListener?.onRewardedVideoCompleted()
                }
            }
            rewardedVideoAd?.let {
                it.loadAd(it.buildLoadAdConfig().withAdListener(rewardedVideoAdListener).build())
            }
        } else {
            rewardedListener?.onAdLoaded()
        }
    }

    /**
     * Set banner ad unit id.
     * @param unitId Threw unit id to banner ad.
     */
    fun setBannerUnitId(unitId: String?): BannerInterstitialManager {
        bannerUnitId = unitId
        return this
    }

    /**
     * Set interstitial ad unit id.
     * @param unitId Threw unit id to interstitial ad.
     */
    fun setInterstitialUnitId(unitId: String?): BannerInterstitialManager {
        interstitialUnitId = unitId
        return this
    }

    /**
     * Set media ad unit id.
     * @param unitId Threw unit id to media ad.
     */
    fun setMediaUnitId(unitId: String?): BannerInterstitialManager {
        mediaUnitId = unitId
        return this
    }

    /**
     * Set native ad styles.
     * @param styles NativeTemplates styles.
     */
    fun setStyles(styles: NativeTemplateStyle?): BannerInterstitialManager {
        nativeStyles = styles
        return this
    }

    /**
     * Set native ad unit id.
     * @param unitId Threw unit id to native ad.
     */
    fun setNativeUnitId(unitId: String?): BannerInterstitialManager {
        nativeUnitId = unitId
        return this
    }

    /**
     * Set rewarded video ad unit id.
     * @param unitId Threw unit id to rewarded ad.
     */
    fun setRewardedVideoUnitId(unitId: String?): BannerInterstitialManager {
        rewardedVideoUnitId = unitId
        return this
    }

    /**
     * Set testMode. In test mode the unit ids are formatted into test placements.
     * @param testMode Flag witch defines if testMode its on or off
     * @param testDeviceId Sets test device id to show test ad.
     */
    fun setTestMode(
        testMode: Boolean,
        testDeviceId: String?
    ): BannerInterstitialManager {
        // The SDK was initialized with the earlier values; the new mode affects only the placement
        // ids of later loads.
        this.testMode = testMode
        this.testDeviceId = testDeviceId
        return this
    }

    /**
     * Load and show interstitial.
     *
     * @param listener Listener for interstitial ad events.
     */
    fun showInterstitial(listener: AdListener3?) {
        // With no instance this only starts a load and shows nothing; the caller has to call again
        // after onAdLoaded. An instance that has finished loading is shown immediately.
        interstitialListener = listener
        if (interstitialAd == null) {
            loadInterstitial(listener)
        } else if (interstitialAd?.isAdLoaded == true) {
            interstitialAd?.show()
        } else {
            listener?.onError("")
            loadInterstitial()
            interstitialListener = listener
        }
    }

    /**
     * Requests the ad of the current native ad view, if any, through [NativeAdView2.loadAd].
     */
    fun requestNativeAd() {
        nativeAdView?.loadAd()
    }

    /**
     * Load and show Rewarded Video
     * @param listener Listener for rewarded video ad events.
     */
    fun showRewardedVideo(listener: FanRewardedListener?) {
        // With no instance this only starts a load; a loaded video is shown immediately.
        rewardedListener = listener
        if (rewardedVideoAd == null) {
            loadRewardedVideo(listener)
        } else if (rewardedVideoAd?.isAdLoaded == true) {
            rewardedVideoAd?.show()
        } else {
            listener?.onError("")
            loadRewardedVideo(null)
            rewardedListener = listener
        }
    }

    /**
     * This class helps you building and initializing your ads module easily.
     *
     */
    class Builder(private val context: Context) {

        private var bannerUnitId: String? = null

        private var interstitialUnitId: String? = null

        private var rewardedVideoUnitId: String? = null

        private var styles: NativeTemplateStyle? = null

        private var mediaUnitId: String? = null

        private var nativeUnitId: String? = null

        /**
         * Test mode is off unless setTestMode is called.
         */
        private var testMode: Boolean = false

        private var testDeviceId: String? = null

        private var closeCallback: (() -> Unit)? = null

        /**
         * Ads callback listener Service
         * @return This class ads builder instance
         */
        fun setCloseCallback(callback: (() -> Unit)?): Builder {
            this.closeCallback = callback
            return this
        }

        /**
         * Set banner ad unit id.
         * @param unitId Threw unit id to banner ad.
         */
        fun setBannerUnitId(unitId: String?): Builder {
            bannerUnitId = unitId
            return this
        }

        /**
         * Set interstitial ad unit id.
         * @param unitId Threw unit id to interstitial ad.
         */
        fun setInterstitialUnitId(unitId: String?): Builder {
            interstitialUnitId = unitId
            return this
        }

        /**
         * Set media ad unit id.
         * @param unitId Threw unit id to media ad.
         */
        fun setMediaUnitId(unitId: String?): Builder {
            mediaUnitId = unitId
            return this
        }

        /**
         * Set native ad styles.
         * @param styles NativeTemplates styles.
         */
        fun setStyles(styles: NativeTemplateStyle?): Builder {
            this.styles = styles
            return this
        }

        /**
         * Set native ad unit id.
         * @param unitId Threw unit id to native ad.
         */
        fun setNativeUnitId(unitId: String?): Builder {
            nativeUnitId = unitId
            return this
        }

        /**
         * Set rewarded video ad unit id.
         * @param unitId Threw unit id to rewarded ad.
         */
        fun setRewardedVideoUnitId(unitId: String?): Builder {
            rewardedVideoUnitId = unitId
            return this
        }

        /**
         * Set testMode. In test mode the unit ids are formatted into test placements.
         * @param testMode Flag witch defines if testMode its on or off
         * @param testDeviceId Sets test device id to show test ad.
         */
        fun setTestMode(
            testMode: Boolean,
            testDeviceId: String? = null
        ): Builder {
            this.testMode = testMode
            this.testDeviceId = testDeviceId
            return this
        }

        /** @return This class ads manager instance */
        fun build(): BannerInterstitialManager {
            // The setters run before load() so that initialization sees the test mode, the test
            // device id and the close callback.
            return BannerInterstitialManager(context)
                .setBannerUnitId(bannerUnitId)
                .setMediaUnitId(mediaUnitId)
                .setNativeUnitId(nativeUnitId)
                .setInterstitialUnitId(interstitialUnitId)
                .setRewardedVideoUnitId(rewardedVideoUnitId)
                .setTestMode(testMode, testDeviceId)
                .setStyles(styles)
                .setCloseCallback(closeCallback)
                .load()
        }
    }
}
