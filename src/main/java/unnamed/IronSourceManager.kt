/*
 * Drives the IronSource mediation SDK for one activity. Builder.build copies its settings into a
 * new manager and calls initialize, which registers the impression and offerwall listeners, sets
 * the user id when one is found, and starts IronSource.init with the chosen ad units. After that,
 * loadBanner, the interstitial pair and the rewarded pair call the static SDK, wrapping each app
 * callback in an inner adapter that forwards events. The SDK holds one interstitial listener and
 * one rewarded listener, so every install replaces the previous one. Init completion reaches the
 * ReadyListener because the manager is the InitializationListener passed to init.
 */
package unnamed

import android.app.Activity
import android.view.ViewGroup
import android.widget.FrameLayout
import com.garlevan.imagestovideo.R
import com.ironsource.mediationsdk.ISBannerSize
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.IronSource.AD_UNIT
import com.ironsource.mediationsdk.IronSourceBannerLayout
import com.ironsource.mediationsdk.impressionData.ImpressionData
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener
import com.ironsource.mediationsdk.integration.IntegrationHelper
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.model.Placement
import com.ironsource.mediationsdk.sdk.BannerListener
import com.ironsource.mediationsdk.sdk.InitializationListener
import com.ironsource.mediationsdk.sdk.InterstitialListener
import com.ironsource.mediationsdk.sdk.OfferwallListener
import com.ironsource.mediationsdk.sdk.RewardedVideoListener

/**
 * The held activity goes to every SDK call that needs one and supplies the strings for failure
 * messages.
 */
class IronSourceManager(private val activity: Activity) :
    InitializationListener {

    // region PROPERTIES
    private var appKey: String? = null
    /**
     * Placement names start at these defaults and are the values the load and show calls pass to
     * the SDK.
     */
    private var bannerPlacement = "DefaultBanner"
    private var interstitialPlacement = "DefaultInterstitial"
    private var rewardedPlacement = "DefaultRewardedVideo"
    private var offerwallPlacement = "DefaultOfferWall"
    /**
     * Read when loadBanner creates a layout, so a size set later affects only banners created
     * after it.
     */
    private var bannerSize: ISBannerSize = ISBannerSize.BANNER
    private var adSize: AdSize2? = null
    /**
     * Read once, inside initSdk.
     */
    private var debugEnabled = false
    /**
     * Holds only the newest layout from loadBanner.
     */
    private var bannerLayout: IronSourceBannerLayout? = null
    private var interstitialReady = false
    /**
     * Filled during initSdk; it stays null when the SDK returns no id.
     */
    private var advertiserId: String? = null
    private var adReadyListener: ReadyListener? = null
    /**
     * SDK unit constants, in the order addAdUnits received them; initSdk passes them to init.
     */
    private val adUnits: ArrayList<AD_UNIT> = ArrayList()
    /**
     * When true, initSdk runs the integration check after init.
     */
    private var validateIntegration = false

    /**
     * A SAM lambda that hands each impression to the companion's onImpression, which only logs it.
     */
    private val impressionListener: ImpressionDataListener =
        ImpressionDataListener { impressionData: ImpressionData? ->
            onImpression(
                this,
                impressionData
            )
        }

    /**
     * Each override ignores its arguments.
     */
    private val offerwallListener: OfferwallListener = object : OfferwallListener {
        override fun onOfferwallAvailable(success: Boolean) {
            onOfferwallUpdate(this@IronSourceManager)
        }

        override fun onGetOfferwallCreditsFailed(error: IronSourceError?) {
            onOfferwallUpdate(this@IronSourceManager)
        }

        override fun onOfferwallAdCredited(i: Int, i1: Int, b: Boolean): Boolean {
            onOfferwallUpdate(this@IronSourceManager)
            // This reports false for every credit event, whatever the amounts are.
            return false
        }

        override fun onOfferwallShowFailed(error: IronSourceError?) {
            onOfferwallUpdate(this@IronSourceManager)
        }

        override fun onOfferwallOpened() {
            onOfferwallUpdate(this@IronSourceManager)
        }

        override fun onOfferwallClosed() {
            onOfferwallUpdate(this@IronSourceManager)
        }
    }

//endregion

    //region APP LIFECYCLE
    fun onPause() {
        // Both lifecycle methods pass the held activity to the SDK.
        IronSource.onPause(activity)
    }

    fun onResume() {
        IronSource.onResume(activity)
    }

    fun destroyBanner() {
        // This only acts on the most recently created layout.
        if (bannerLayout != null) IronSource.destroyBanner(bannerLayout)
    }
//endregion


    private fun initSdk() {
        // The key must be set before any SDK call below. A null or empty key stops initialization
        // here, before any listener is registered.
        if (TextChecks.isEmptyText(appKey)) throw IllegalStateException("The ad app key must be set on initialization SDK before load ads is called.")

        IronSource.setMetaData("Facebook_IS_CacheFlag", "IMAGE")

        // May be null; only a non-null id is used as the user id below.
        advertiserId = IronSource.getAdvertiserId(activity)

        IronSource.shouldTrackNetworkState(activity, true)

        IronSource.setAdaptersDebug(debugEnabled)

        // Every offerwall event goes to the same callback, and that callback does nothing.
        IronSource.setOfferwallListener(offerwallListener)

        IronSource.addImpressionDataListener(impressionListener)

        // The user id is set only when an advertiser id was obtained. It must be set before init
        // is called.
        if (advertiserId != null) IronSource.setUserId(advertiserId)

        Logger.verbose("IRONSOURCE_INITIALIZE", appKey)

        // The vararg call needs an array, so the list is copied. An empty list passes no units.
        val units = adUnits.toTypedArray<AD_UNIT?>()
        // The manager itself is passed as the InitializationListener, so onInitializationComplete
        // is called on it. The units go in the order they were added, and duplicates are kept.
        IronSource.init(activity, appKey, this, *units)



        // This runs only after init has been called, so the check sees the SDK after setup.
        if (validateIntegration) IntegrationHelper.validateIntegration(activity)
    }

    /**
     * The chaining form of initSdk that Builder.build uses. It throws the same
     * IllegalStateException when no key is set, and each call runs the whole setup again.
     */
    fun initialize(): IronSourceManager {
        initSdk()
        return this
    }

    // Offerwall events are received but not forwarded anywhere.
    private fun onOfferwallUpdate(manager: IronSourceManager) {
    }

    // region SETTERS App Key
    fun setAppKey(appKey: String?) {
        this.appKey = appKey
    }

    // region setAdReady
    fun setAdReadyListener(listener: ReadyListener?) {
        // Replaces any earlier listener; a null listener leaves onInitializationComplete with
        // nothing to call.
        adReadyListener = listener
    }

    // endregion
    // region BANNER
    fun setBannerPlacement(bannerPlacementName: String?) {
        // toString() on a null argument stores the text "null". So a null never reaches the
        // isEmpty checks as an empty value.
        bannerPlacement = bannerPlacementName.toString()
    }

    private fun applyBannerSize(bannerSize: AdSize2) {
        bannerSize.toString()
        // This when covers every AdSize2, so each value maps to one ISBannerSize. A new AdSize2 must
        // get a branch here.
        when (bannerSize) {
            AdSize2.BANNER -> this.bannerSize =
                ISBannerSize.BANNER

            AdSize2.SMART -> this.bannerSize =
                ISBannerSize.SMART

            AdSize2.RECTANGLE -> this.bannerSize =
                ISBannerSize.RECTANGLE

            AdSize2.LARGE -> this.bannerSize =
                ISBannerSize.LARGE
        }
    }

    /**
     * For example, AdSize2.LARGE sets bannerSize to ISBannerSize.LARGE for the next loadBanner.
     */
    fun setAdSize(adSize: AdSize2) {
        applyBannerSize(adSize)
        // The SDK size is applied first. adSize only keeps the value that was asked for.
        this.adSize = adSize
    }

    // endregion
    // region INTERSTITIAL
    fun setInterstitialPlacement(placementName: String?) {
        interstitialPlacement = placementName.toString()
    }

    // endregion
    // region OFFERWALL
    fun setOfferwallPlacement(placementName: String?) {
        offerwallPlacement = placementName.toString()
    }

    // endregion
    // region REWARDED VIDEO
    fun setRewardedPlacement(placementName: String?) {
        rewardedPlacement = placementName.toString()
    }

    // endregion
    // region SDK Debug
    fun setDebug(debug: Boolean) {
        debugEnabled = debug
    }

    // endregion
    // region SDK INTEGRATION
    fun setValidateIntegration(validate: Boolean) {
        validateIntegration = validate
    }

    /**
     * This appends to units already added, and never replaces them. A null or empty list changes
     * nothing. Units only count if they are added before initSdk runs.
     */
    fun addAdUnits(units: ArrayList<AdUnitType>?) {
        // Each type maps to its AD_UNIT, so [BANNER, BANNER, INTERSTITIAL] adds three entries,
        // with the banner twice.
        if (units != null && !units.isEmpty()) {
            for (type in units) {
                when (type) {
                    AdUnitType.BANNER -> adUnits.add(AD_UNIT.BANNER)
                    AdUnitType.INTERSTITIAL -> adUnits.add(AD_UNIT.INTERSTITIAL)
                    AdUnitType.REWARDED_VIDEO -> adUnits.add(AD_UNIT.REWARDED_VIDEO)
                    AdUnitType.OFFERWALL -> adUnits.add(AD_UNIT.OFFERWALL)
                }
            }
        }
    }

    /**
     * Throws before creating anything when the placement is empty. Otherwise each call creates,
     * attaches and loads a fresh banner with the current bannerSize, and its events go to
     * bannerListener through a BannerAdapter.
     */
    fun loadBanner(adContainer: ViewGroup, bannerListener: BannerCallback?) {
        if (TextChecks.isEmptyText(bannerPlacement)) throw IllegalStateException("The ad placement tag must be set on banner ad before loadAd is called.")

        // Init banner
        bannerLayout = IronSource.createBanner(activity, this.bannerSize)

        // A new layout is made on every call. The old field value is overwritten and is not
        // destroyed here.
        if (bannerLayout != null) {
            // A null callback is allowed; the adapter then drops every event.
            bannerLayout!!.setBannerListener(BannerAdapter(bannerListener))
        }
        // Full container width, with the height wrapped to the banner's content.
        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )

        // Add banner to the container at index 0
        val layout = bannerLayout
        // The field is copied to a local because a mutable property cannot be smart-cast to
        // non-null.
        if (layout != null) {
            // At index 0 the banner comes before any child views already in the container.
            adContainer.addView(layout, 0, layoutParams)
            // Load banner
            IronSource.loadBanner(layout, bannerPlacement)
        }
    }

    /**
     * Shows at once if the SDK has an interstitial ready. Otherwise it starts a load and reports
     * that no ad is available.
     */
    fun showInterstitial(listener: InterstitialCallback?) {
        // The interstitial listener is set on the SDK as a whole. Each show or load replaces the
        // one before it, so only the latest callback gets events.
        if (IronSource.isInterstitialReady()) {
            IronSource.setInterstitialListener(InterstitialAdapter(listener))
            IronSource.showInterstitial(interstitialPlacement)
        } else {
            loadInterstitial(listener)
            // The caller is told about the failure at once, even though a load has just been
            // started. Ready events from that load still reach the same listener.
            if (listener != null) listener.onInterstitialAdLoadFailed(getString(R.string.ad_not_available))
        }
    }

    /**
     * When an interstitial is already ready, nothing happens. The listener is not installed, so
     * this callback hears nothing until a later show installs it.
     */
    fun loadInterstitial(interstitialListener: InterstitialCallback?) {
        if (TextChecks.isEmptyText(interstitialPlacement)) throw IllegalStateException("The ad placementName must be set on interstitial ad before loadAd is called.")

        // Init interstitial
        if (!IronSource.isInterstitialReady()) {
            IronSource.setInterstitialListener(InterstitialAdapter(interstitialListener))

            // Load interstitial
            IronSource.loadInterstitial()
        }
    }

    /**
     * Shows only when the SDK reports a video available. The other path calls loadRewardedVideo,
     * which installs this listener.
     */
    fun showRewardedVideo(listener: RewardedVideoCallback?) {
        if (IronSource.isRewardedVideoAvailable()) {
            IronSource.setRewardedVideoListener(RewardedVideoAdapter(listener))
            IronSource.showRewardedVideo(rewardedPlacement)
        } else {
            loadRewardedVideo(listener)
            // Same pattern as for interstitials: a load starts, and the failure is reported right
            // away.
            if (listener != null) listener.onRewardedVideoAdShowFailed(getString(R.string.ad_not_available))
        }
    }

    /**
     * Unlike loadInterstitial, this reports an already available video to the caller, as a show
     * failure with the ad_already_available text, and the listener is not replaced.
     */
    fun loadRewardedVideo(rewardedVideoListener: RewardedVideoCallback?) {
        if (TextChecks.isEmptyText(rewardedPlacement)) throw IllegalStateException("The ad placement tag must be set on rewarded video ad before loadAd is called.")

        // Init rewarded video
        if (!IronSource.isRewardedVideoAvailable()) {
            IronSource.setRewardedVideoListener(RewardedVideoAdapter(rewardedVideoListener))

            // Load rewarded video
            IronSource.loadRewardedVideo()
        } else if (rewardedVideoListener != null) rewardedVideoListener.onRewardedVideoAdShowFailed(
            getString(R.string.ad_already_available)
        )
    }

    /**
     * The SDK calls this once init finishes, because initSdk passed this manager as the listener.
     */
    override fun onInitializationComplete() {
        if (adReadyListener != null) adReadyListener!!.onAdReady()
    }

    private fun createReward(): Reward {
        // Every reward is built from the same fixed values. The placement the SDK passes is
        // ignored.
        return Reward(0, "", true, "reward", 10)
    }

    /**
     * Resolves a string resource through the activity; the failure messages in this class use it.
     */
    fun getString(stringId: Int): String {
        return activity.resources.getString(stringId)
    }

    /**
     * Forwards each banner event to the callback; with a null callback every event is dropped.
     */
    private inner class BannerAdapter(private val listener: BannerCallback?) : BannerListener {
        override fun onBannerAdLoaded() {
            if (listener != null) listener.onBannerAdLoaded()
        }

        override fun onBannerAdLoadFailed(error: IronSourceError?) {
            // error!! throws if the SDK passes a null error.
            if (listener != null) listener.onBannerAdLoadFailed(error!!.errorMessage)
        }

        override fun onBannerAdClicked() {
            if (listener != null) listener.onBannerAdClicked()
        }

        override fun onBannerAdScreenPresented() {
            if (listener != null) listener.onBannerAdScreenPresented()
        }

        override fun onBannerAdScreenDismissed() {
            if (listener != null) listener.onBannerAdScreenDismissed()
        }

        override fun onBannerAdLeftApplication() {
            if (listener != null) listener.onBannerAdLeftApplication()
        }
    }

    private inner class InterstitialAdapter(private val listener: InterstitialCallback?) :
        InterstitialListener {
        /**
         * Records readiness in interstitialReady before it tells the callback.
         */
        override fun onInterstitialAdReady() {
            interstitialReady = true
            if (listener != null) listener.onInterstitialAdReady()
        }

        override fun onInterstitialAdLoadFailed(error: IronSourceError?) {
            // Concatenating with "" makes a null message show as the text "null".
            if (listener != null) listener.onInterstitialAdLoadFailed("" + error!!.errorMessage)
        }

        override fun onInterstitialAdOpened() {
            if (listener != null) listener.onInterstitialAdOpened()
        }

        override fun onInterstitialAdClosed() {
            // A new load starts as soon as an ad closes, so the next show can find one ready. Its
            // events go to this same adapter.
            IronSource.loadInterstitial()
            if (listener != null) listener.onInterstitialAdClosed()
        }

        override fun onInterstitialAdShowSucceeded() {
            if (listener != null) listener.onInterstitialAdShowSucceeded()
        }

        override fun onInterstitialAdShowFailed(error: IronSourceError?) {
            if (listener != null) listener.onInterstitialAdShowFailed("" + error!!.errorMessage)
        }

        override fun onInterstitialAdClicked() {
            if (listener != null) listener.onInterstitialAdClicked()
        }
    }

    /**
     * Forwards rewarded video events and turns each placement argument into the fixed reward from
     * createReward.
     */
    private inner class RewardedVideoAdapter(private val listener: RewardedVideoCallback?) :
        RewardedVideoListener {
        override fun onRewardedVideoAdOpened() {
            if (listener != null) listener.onRewardedVideoAdOpened()
        }

        override fun onRewardedVideoAdClosed() {
            if (listener != null) listener.onRewardedVideoAdClosed()
        }

        override fun onRewardedVideoAvailabilityChanged(available: Boolean) {
            // The availability flag is passed through unchanged.
            if (listener != null) listener.onRewardedVideoAvailabilityChanged(available)
        }

        override fun onRewardedVideoAdStarted() {
            if (listener != null) listener.onRewardedVideoAdStarted()
        }

        override fun onRewardedVideoAdEnded() {
            if (listener != null) listener.onRewardedVideoAdEnded()
        }

        override fun onRewardedVideoAdRewarded(placement: Placement?) {
            if (listener != null) listener.onRewardedVideoAdRewarded(createReward())
        }

        override fun onRewardedVideoAdShowFailed(error: IronSourceError?) {
            if (listener != null) listener.onRewardedVideoAdShowFailed(error!!.errorMessage)
        }

        override fun onRewardedVideoAdClicked(placement: Placement?) {
            // A click is reported with a reward object too, built the same way as for a real
            // reward.
            if (listener != null) listener.onRewardedVideoAdClicked(createReward())
        }
    }

    companion object {
        // endregion
        private val TAG: String? = IronSourceManager::class.java.canonicalName
        /**
         * Logs the impression data's string form at verbose level under TAG.
         */
        private fun onImpression(adManager: IronSourceManager, impressionData: ImpressionData?) {
            Logger.verbose(
                TAG,
                "IMPRESSION_DATA  $impressionData"
            )
        }
    }

    // endregion
    class Builder {
        /**
         * If build() runs before setActivity, this throws UninitializedPropertyAccessException.
         */
        private lateinit var activity: Activity
        /**
         * Builder defaults match the manager's own, so an unset value behaves the same on either
         * side.
         */
        private var appKey: String? = null
        private var adReadyListener: ReadyListener? = null

        private var bannerPlacement = "DefaultBanner"
        private var interstitialPlacement = "DefaultInterstitial"
        private var rewardedPlacement = "DefaultRewardedVideo"
        /**
         * No Builder setter changes this, so build always passes DefaultOfferWall.
         */
        private var offerwallPlacement = "DefaultOfferWall"
        /**
         * build always passes this on, so the manager's banner size is set even when setAdSize was
         * never called.
         */
        private var adSize: AdSize2 = AdSize2.BANNER

        private var debug = false
        private var validate = false
        /**
         * The list is kept by reference. Changes the caller makes before build() still take
         * effect.
         */
        private var adUnits = ArrayList<AdUnitType>()

        fun setAdReadyListener(listener: ReadyListener?): Builder {
            adReadyListener = listener
            return this
        }

        fun setActivity(activity: Activity): Builder {
            this.activity = activity
            return this
        }

        fun setAdUnits(units: ArrayList<AdUnitType>): Builder {
            adUnits = units
            return this
        }

        fun setAppKey(appKey: String?): Builder {
            this.appKey = appKey
            return this
        }

        fun setBannerPlacement(bannerPlacementName: String?): Builder {
            bannerPlacement = bannerPlacementName.toString()
            return this
        }

        fun setAdSize(adSize: AdSize2): Builder {
            this.adSize = adSize
            return this
        }

        fun setInterstitialPlacement(placementName: String?): Builder {
            interstitialPlacement = placementName.toString()
            return this
        }


        fun setRewardedPlacement(placementName: String?): Builder {
            rewardedPlacement = placementName.toString()
            return this
        }

        fun setDebug(debug: Boolean): Builder {
            this.debug = debug
            return this
        }

        fun setValidateIntegration(validate: Boolean): Builder {
            this.validate = validate
            return this
        }

        /**
         * build() starts SDK initialization right away. Setters called on the manager later do not
         * change the key, units, debug flag or validation used during init.
         */
        fun build(): IronSourceManager {
            // Reading the lateinit activity here is what throws when setActivity was never called.
            val adManager = IronSourceManager(activity)
            adManager.setAppKey(appKey)
            adManager.setBannerPlacement(bannerPlacement)
            adManager.setInterstitialPlacement(interstitialPlacement)
            adManager.setRewardedPlacement(rewardedPlacement)
            adManager.setOfferwallPlacement(offerwallPlacement)
            adManager.setAdSize(adSize)
            adManager.setDebug(debug)
            adManager.setValidateIntegration(validate)
            // The manager is new, so its unit list ends up holding exactly these units.
            adManager.addAdUnits(adUnits)
            // The listener is set before initialize(), so an early onInitializationComplete can
            // still reach it.
            adManager.setAdReadyListener(adReadyListener)
            // initialize runs initSdk, so build itself throws IllegalStateException when the key
            // is null or empty. The returned manager has already started SDK init.
            return adManager.initialize()
        }


    }
}
