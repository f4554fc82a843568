/*
 * Wraps one ad network behind a single manager, which the companion object shares, and serves
 * banner, native, interstitial and rewarded ads from it. Construction starts the selected SDK and
 * sets initState to WAITING. That network's ready callback then sets it to DONE (Unity can also
 * set FAILED) and runs the preload flags. Load methods record progress in interstitialLoadState
 * and rewardedLoadState and report to the registered listeners. Native and show calls poll those
 * states on a main-thread handler before handing off to the network's own load or show call. The
 * companion also fetches an audiences config over Retrofit, apart from the ad flow.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.res.ResourcesCompat
import com.garlevan.imagestovideo.R
import com.garlevan.imagestovideo.ads.RewardItem
import com.garlevan.imagestovideo.server.retrofit.client.RetrofitClient
import com.garlevan.imagestovideo.server.retrofit.client.RetrofitClientApi
import com.applovin.mediation.MaxAd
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
import com.applovin.sdk.AppLovinSdkUtils
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.UnityAds
import com.unity3d.ads.UnityAdsShowOptions
import com.unity3d.services.banners.BannerView
import com.unity3d.services.banners.UnityBannerSize
import java.util.concurrent.TimeUnit
import kotlin.math.pow
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Facade over a single ad network, chosen by AdConfig.networkName (matched case-insensitively).
 * The constructor starts that network's SDK, and every later load or show call branches on the
 * same name. A name that matches no branch is treated as ads off: initCallback runs at once.
 */
class AdManager(private var activity: Activity, val interstitialPreload: Boolean, val rewardedPreload: Boolean,
                val initCallback: (() -> Unit)?) {

    /**
     * Counts failed MAX interstitial loads and serves as the backoff exponent. It is a Double so
     * it can feed pow directly.
     */
    private var retryCount = 0.0
    /**
     * The MAX native ad now rendered. It is destroyed when a newer one loads and in destroy(), so
     * only one is held at a time.
     */
    private var currentNativeAd: MaxAd? = null
    /**
     * Rebuilt on every loadMaxInterstitial call. showInterstitial reads isReady from whichever
     * instance is current.
     */
    private var maxInterstitial: MaxInterstitialAd? = null
    private var maxRewarded: MaxRewardedAd? = null
    private var maxNativeLoader: MaxNativeAdLoader? = null
    /**
     * Set only by initAdMob, so AdMob calls made through the safe-call operator do nothing when
     * another network is selected.
     */
    private var admobManager: AdManager2? = null
    /**
     * Holds the most recent poller that ran. The showAd runnables remove it from the handler
     * before showing.
     */
    private var pendingRunnable: Runnable? = null
    /**
     * Assigned each time showConsentIfRequired loads a form. It is never read before that
     * assignment.
     */
    private lateinit var consentForm: ConsentForm
    /**
     * Assigned in requestConsentThenInit before any callback can read it in showConsentIfRequired.
     */
    private lateinit var consentInformation: ConsentInformation

    /**
     * Gets interstitial load results from the load callback of whichever network is selected.
     */
    var interstitialListener: AdLoadListener? = null
        private set
    private var ironSourceManager: IronSourceManager? = null
    /**
     * Set by showRewardedVideo. The rewarded show callbacks built with this@AdManager and the MAX
     * rewarded listener report show and reward events through it.
     */
    var rewardListener: RewardListener? = null
        private set
    private var fanManager: BannerInterstitialManager? = null
    /**
     * Replaced on every loadAd call, including the internal preload calls that pass null.
     */
    var rewardedListener: AdLoadListener? = null
        private set

    /**
     * Bound to the main looper, so pollers, retries and the state they read all run on the UI
     * thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * NONE means not started or ads off, WAITING means the SDK is starting, and DONE or FAILED are
     * final. The native poller branches on these values.
     */
    private var initState: LoadState = LoadState.NONE
    /**
     * Still NONE until some interstitial load has run. In that case showInterstitial fails at once
     * instead of waiting.
     */
    private var interstitialLoadState: LoadState = LoadState.NONE
    /**
     * Read by the rewarded poller. NONE there triggers a fresh loadAd instead of a failure.
     */
    private var rewardedLoadState: LoadState = LoadState.NONE

    init {
        Logger.verbose("AD_MANAGER", "($initCallback)")

        // Setting WAITING before the SDK starts lets a native load issued during startup poll
        // instead of failing at once.
        if (AdConfig.isActive) {
            initState = LoadState.WAITING
            if (AdConfig.networkName.equals("ironsource", true)) {
                initIronSource()
            } else if (AdConfig.networkName.equals("max", true)) {
                initMax()
            } else if (AdConfig.networkName.equals("unity", true)) {
                initUnity()
            } else if (AdConfig.networkName.equals("admob", true)) {
                initAdMob()
            } else if (AdConfig.networkName.equals("fan", true)) {
                initFan()
            } else {
                // An unrecognised name leaves initState at NONE, so later native loads fail
                // immediately, while the caller's startup continues through initCallback.
                initState = LoadState.NONE
                initCallback?.invoke()
            }
        } else {
            initState = LoadState.NONE
            initCallback?.invoke()
            Logger.verbose("AD_MANAGER", "($initState)")
        }
    }

    companion object {
        /**
         * instance keeps a reference to the latest Activity passed in, until clearInstance is
         * called.
         */
        @SuppressLint("StaticFieldLeak")
        private var instance: AdManager? = null
        /**
         * While true, showInterstitial and showRewardedVideo refuse to show and report
         * onShowFailed. setAppOpenLoaded writes it.
         */
        var isAdShowing = false
        private val TAG = AdManager::class.java.canonicalName

        /**
         * Builds a Retrofit client per call from the auth's base address and token, then enqueues
         * the audiences request. The result or error reaches callback through AudiencesCallback,
         * which also receives the context.
         */
        fun fetchAudiencesConfig(
            context: Context,
            auth: AppGithubAuth,
            callback: (AudiencesConfig?, Throwable?) -> Unit,
        ) {
            val factory = RetrofitClientApi.getInstance(context)

            // An empty or malformed server address takes the failure path at once, as a failed request would.
            val retrofit = try {
                RetrofitClientApi.retrofitBuilder()
                    .baseUrl(auth.baseUrl)
                    .client(factory.createClient(auth.token))
                    .addConverterFactory(
                        GsonConverterFactory.create(),
                    )
                    .build()
            } catch (e: IllegalArgumentException) {
                // Returning the callback's Unit ends the function here, so no request is built or
                // sent.
                return callback(null, e)
            }

            val api = retrofit.create(RetrofitClient::class.java)

            // The call is asynchronous, and this method returns before any result arrives.
            api.getAudiences(owner = auth.owner, repo = auth.repo, path = auth.path)
                .enqueue(AudiencesCallback(callback, context))
        }

        fun getInstance(activity: Activity, interstitialPreload: Boolean = false,
                        rewardedPreload: Boolean = false, callback: (() -> Unit)? = null): AdManager {
            // A call with a callback builds a new manager, so its callback runs once that
            // initialization ends. Other calls reuse the manager, bound to the calling activity.
            return instance?.takeIf { callback == null }?.also { it.activity = activity } ?: synchronized(this) {
                // Each construction replaces the shared instance and starts its network's
                // initialization again, preload flags included.
                AdManager(activity, interstitialPreload, rewardedPreload, callback).also { instance = it }
            }
        }

        /**
         * One flag drives both preloads. For example, create(a, true) preloads an interstitial and
         * a rewarded ad once init finishes.
         */
        fun create(activity: Activity, initializeAllAds: Boolean = false, callback: (() -> Unit)? = null) =
            getInstance(activity, initializeAllAds, initializeAllAds, callback)

        /**
         * Passes no callback, so it returns the existing manager when there is one and only
         * rebinds its activity.
         */
        fun newInstance(activity: Activity) = getInstance(activity)

        fun forActivity(activity: Activity) = getInstance(activity)

        fun fetchConfig(context: Context, auth: AppGithubAuth, callback: (AudiencesConfig?, Throwable?) -> Unit) =
            fetchAudiencesConfig(context, auth, callback)

        /**
         * Starts the Mobile Ads SDK on its own. It neither touches any AdManager nor changes
         * initState.
         */
        fun initMobileAds(context: Context) {
            MobileAds.initialize(context)
        }

        /**
         * Writes isAdShowing. While it is true, full-screen shows are refused.
         */
        fun setAppOpenLoaded(value: Boolean) {
            isAdShowing = value
        }
    }

    /**
     * Fetches fresh consent info and shows the consent form only when one is available. Both the
     * success and the error path lead on to callback, so AdMob startup continues even if the
     * consent update fails.
     */
    private fun requestConsentThenInit(callback: (() -> Unit)?) {
        val params = ConsentRequestParameters.Builder()
            .setTagForUnderAgeOfConsent(false)
            .setTagForUnderAgeOfConsent(false)
        consentInformation = ConsentHelper.getConsentInformation(activity)

        consentInformation.requestConsentInfoUpdate(
            activity,
            params.build(),
            {
                if (consentInformation.isConsentFormAvailable) {
                    showConsentIfRequired(callback)
                } else {
                    callback?.invoke()
                }
            },
            { _ ->
                // consent info could not be updated, continue without it
                callback?.invoke()
            }
        )
    }

    /**
     * Reloads the form and checks the status again after each dismissal. While the status stays 2
     * the form keeps reappearing; any other status, or a load error, ends in callback.
     */
    private fun showConsentIfRequired(callback: (() -> Unit)?) {
        ConsentHelper.loadConsentForm(activity, { form ->
            consentForm = form
            // 2 = consent required
            if (consentInformation.consentStatus == 2) {
                consentForm.show(activity) { _ ->
                    consentInformation.consentStatus
                    showConsentIfRequired(callback)
                }
            } else {
                callback?.invoke()
            }
        }, { _ ->
            callback?.invoke()
        })
    }

    /**
     * Clears the shared instance even when it points to a different manager, so the next
     * getInstance builds a fresh one.
     */
    fun clearInstance() {
        instance = null
    }

    /**
     * Maps the layout's view ids onto the native ad parts. A fresh view is built for every loaded
     * ad, so an old render is never reused.
     */
    private fun createNativeAdView(): MaxNativeAdView {
        val binder = MaxNativeAdViewBinder.Builder(R.layout.max_native_ad_view)
            .setTitleTextViewId(R.id.native_title)
            .setBodyTextViewId(R.id.native_body)
            .setAdvertiserTextViewId(R.id.native_advertiser)
            .setIconImageViewId(R.id.native_icon)
            .setMediaContentViewGroupId(R.id.native_media_view)
            .setOptionsContentViewGroupId(R.id.native_options_view)
            .setStarRatingContentViewGroupId(R.id.native_star_rating)
            .setCallToActionButtonId(R.id.native_call_to_action)
            .build()
        return MaxNativeAdView(binder, activity)
    }

    /**
     * The current native ad is destroyed before its loader, because the loader is needed to
     * release that ad.
     */
    fun destroy() {
        ironSourceManager?.destroyBanner()
        if (currentNativeAd != null) {
            maxNativeLoader?.destroy(currentNativeAd)
        }
        maxNativeLoader?.destroy()
        fanManager?.destroy()
    }

    /**
     * Sets up AdMob with fixed banner size and styles. initCallback waits for the consent flow
     * that runs after the SDK reports it is initialized.
     */
    fun initAdMob() {
        admobManager = AdManager2.Builder()
            .setActivity(activity)
            .setDebug(false)
            .setTestDeviceIds(listOf("B3EEABB8EE11C2BE770B684D95219ECB"))
            .setBannerUnitId(AdConfig.admobBannerName)
            .setNativeUnitId(AdConfig.admobInterstitialId)
            .setInterstitialUnitId(AdConfig.admobInterstitialName)
            .setRewardedUnitId(AdConfig.admobRewardedId)
            .setSize(AdSizeType.BANNER)
            .setStyles(ColorBackground.Builder()
                .setMainBackgroundColor(ColorDrawable(Color.parseColor("#C8ffffff")))
                .build())
            .setListener(object : InitListener {
                override fun onInitialized(status: InitializationStatus) {
                    // Consent is settled before any ad is preloaded, so preloads never run ahead
                    // of the consent form.
                    requestConsentThenInit {
                        initCallback?.invoke()
                        // DONE is set after initCallback runs, so code inside that callback still
                        // sees WAITING.
                        initState = LoadState.DONE
                        // Each preload flag preloads its own format. The same applies to every
                        // network below.
                        if (interstitialPreload) {
                            preloadInterstitialForNetwork()
                        }
                        if (rewardedPreload) {
                            loadAd()
                        }
                    }
                }
            }).build()
    }

    fun initMax() {
        // The mediation provider has to be set before initializeSdk, which is why it comes first.
        AppLovinSdk.getInstance(activity).mediationProvider = "max"
        // The lambda runs once the SDK has initialized. Only then are the preload flags acted on.
        AppLovinSdk.getInstance(activity).initializeSdk {
            initCallback?.invoke()
            initState = LoadState.DONE
            if (interstitialPreload) {
                preloadInterstitialForNetwork()
            }
            if (rewardedPreload) {
                loadAd()
            }
        }
    }

    /**
     * Readiness for this network is signalled through the builder's close callback, which does the
     * work the other networks' init callbacks do.
     */
    fun initFan() {
        Logger.verbose("AD_MANAGER_INITIALIZE", "initFANE")
        fanManager = BannerInterstitialManager.Builder(activity)
            .setBannerUnitId(AdConfig.fanBannerId)
            .setNativeUnitId(AdConfig.fanInterstitialId)
            .setMediaUnitId(AdConfig.fanInterstitialId)
            .setInterstitialUnitId(AdConfig.fanBannerName)
            .setRewardedVideoUnitId(AdConfig.fanRewardedName)
            .setTestMode(false)
            .setStyles(
                NativeTemplateStyle.Builder()
                    .setBackgroundColor(Color.parseColor("#2B2B2B"))
                    .setTextSize(25f)
                    .setFont(ResourcesCompat.getFont(activity, R.font.segoeui))
                    .build()
            )
            .setCloseCallback {
                // The same preload rule as the other networks applies. initState turns DONE only
                // after initCallback has run.
                initCallback?.invoke()
                initState = LoadState.DONE
                if (interstitialPreload) {
                    preloadInterstitialForNetwork()
                }
                if (rewardedPreload) {
                    loadAd()
                }
            }
            .build()
    }

    /**
     * Registers four ad unit types. IronSource reports readiness through onAdReady, not through an
     * init callback.
     */
    fun initIronSource() {
        ironSourceManager = IronSourceManager.Builder()
            .setActivity(activity)
            .setAppKey(AdConfig.primaryId)
            .setAdUnits(arrayListOf(AdUnitType.BANNER, AdUnitType.OFFERWALL, AdUnitType.INTERSTITIAL, AdUnitType.REWARDED_VIDEO))
            .setBannerPlacement(AdConfig.primaryName)
            .setInterstitialPlacement(AdConfig.secondaryId)
            .setRewardedPlacement(AdConfig.secondaryName)
            .setAdSize(AdSize2.BANNER)
            .setDebug(false)
            .setValidateIntegration(false)
            .setAdReadyListener(listener = object : ReadyListener {
                override fun onAdReady() {
                    // Unlike AdMob and MAX, this path sets DONE before calling initCallback, so
                    // the callback already sees init as finished.
                    initState = LoadState.DONE
                    initCallback?.invoke()
                    if (interstitialPreload) {
                        preloadInterstitialForNetwork()
                    }
                    if (rewardedPreload) {
                        loadAd()
                    }
                }
            })
            .build()
    }

    /**
     * The third argument turns test mode off. Initialization goes through the application context,
     * not the activity.
     */
    fun initUnity() {
        UnityAds.initialize(activity.applicationContext, AdConfig.unityId, false, object : IUnityAdsInitializationListener {
            override fun onInitializationComplete() {
                initState = LoadState.DONE
                initCallback?.invoke()
                if (interstitialPreload) {
                    preloadInterstitialForNetwork()
                }
                if (rewardedPreload) {
                    loadAd()
                }
            }

            override fun onInitializationFailed(
                error: UnityAds.UnityAdsInitializationError,
                message: String,
            ) {
                // Failure still runs initCallback, so startup does not hang. The FAILED state then
                // makes native loads fail without polling.
                initCallback?.invoke()
                initState = LoadState.FAILED
            }
        })
    }

    /**
     * The listener is attached before the load starts, so a fast result cannot be missed.
     */
    fun loadAdMobInterstitial() {
        admobManager?.setInterstitialListener(object : AdListenerAdapter() {
            override fun onAdFailedToLoad(error: String) {
                super.onAdFailedToLoad(error)
                interstitialLoadState = LoadState.FAILED
                interstitialListener?.onLoadFailed("Failed to load ad : $error")
            }

            override fun onAdClosed() {
                super.onAdClosed()
                interstitialListener?.onAdClosed()
            }

            override fun onAdLoaded() {
                super.onAdLoaded()
                interstitialLoadState = LoadState.DONE
                interstitialListener?.onLoaded()
                "loadInterstitialAd($interstitialLoadState)"
            }
        })
        admobManager?.loadInterstitialAd()
    }

    /**
     * Same order as the interstitial: attach the listener, then load. Failures are logged before
     * the state changes.
     */
    fun loadAdMobRewarded() {
        admobManager?.setRewardedListener(object : RewardedListener {
            override fun onAdFailedToLoad(error: String?) {
                super.onAdFailedToLoad(error)
                Logger.verbose("ADMANAGER_ERROR", error.toString())
                rewardedLoadState = LoadState.FAILED
                rewardedListener?.onLoadFailed("Failed to load ad : $error")
            }

            override fun onAdLoaded() {
                super.onAdLoaded()
                rewardedLoadState = LoadState.DONE
                rewardedListener?.onLoaded()
            }
        })
        admobManager?.loadRewardedAd()
    }

    /**
     * Checks run in order: connectivity, then ad and primary flags, then the network branch. A
     * failure at any step reports through the listener and loads nothing.
     */
    fun loadBanner(adContainerView: ViewGroup, listener: BannerAdListener?) {
        if (!NetworkChecker(activity).isConnected) {
            listener?.onNetworkError(activity.getString(R.string.no_connection))
            return
        }

        if (!AdConfig.isActive || !AdConfig.primaryEnabled) {
            listener?.onError("Failed to load ad")
            return
        }

        if (AdConfig.networkName.equals("ironsource", true)) {
            // Clears the container first, so an earlier banner is replaced rather than stacked.
            adContainerView.removeAllViews()
            ironSourceManager?.loadBanner(adContainerView, IronSourceBannerCallback(listener))
        } else if (AdConfig.networkName.equals("max", true)) {
            val adView = MaxAdView(AdConfig.maxBannerName, activity).apply {
                setListener(MaxBannerCallback(listener))
                // Picks 90 dp on tablets and 50 dp otherwise. At a density of 2.0 that gives 180
                // px or 100 px of height.
                val heightPx = AppLovinSdkUtils.dpToPx(activity, if (AppLovinSdkUtils.isTablet(activity)) 90 else 50)
                this.layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    heightPx
                ).apply {
                    gravity = Gravity.CENTER
                }
                setBackgroundColor(Color.TRANSPARENT)
            }
            adContainerView.removeAllViews()
            adContainerView.addView(adView)
            adView.loadAd()
        } else if (AdConfig.networkName.equals("unity", true)) {
            // Uses a fixed 320 by 50 dp banner, centred across the container's full width.
            val adView = BannerView(activity, AdConfig.unityName, UnityBannerSize(320, 50))
            adView.layoutParams =
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                ).apply {
                    gravity = Gravity.CENTER
                }
            adContainerView.removeAllViews()
            adContainerView.addView(adView)
            // The listener is set before load() so the load result reaches the caller.
            adView.listener = UnityBannerCallback(listener)
            adView.load()
        } else if (AdConfig.networkName.equals("admob", true)) {
            admobManager?.loadBannerAd(
                adContainerView,
                AdMobBannerCallback(listener),
            )
        } else if (AdConfig.networkName.equals("fan", true)) {
            fanManager?.loadBanner(adContainerView, FanBannerCallback(listener))
        } else listener?.onError("Failed to load ad")
    }

    /**
     * Results update interstitialLoadState, which showInterstitial's poller waits on.
     */
    fun loadFanInterstitial() {
        fanManager?.loadInterstitial(object : AdListener3 {
            override fun onAdLoaded() {
                super.onAdLoaded()
                interstitialLoadState = LoadState.DONE
                interstitialListener?.onLoaded()
            }

            override fun onError(adError: String?) {
                super.onError(adError)
                interstitialLoadState = LoadState.FAILED
                interstitialListener?.onLoadFailed("Failed to load ad : $adError")
            }
        })
    }

    /**
     * Mirrors loadFanInterstitial but updates the rewarded state and listener instead.
     */
    fun loadFanRewarded() {
        fanManager?.loadRewardedVideo(object : FanRewardedListener {
            override fun onAdLoaded() {
                super.onAdLoaded()
                rewardedLoadState = LoadState.DONE
                rewardedListener?.onLoaded()
            }

            override fun onError(adError: String?) {
                super.onError(adError)
                rewardedLoadState = LoadState.FAILED
                rewardedListener?.onLoadFailed("Failed to load ad : $adError")
            }
        })
    }

    /**
     * An unrecognised network name does nothing. interstitialLoadState then stays NONE, so a later
     * showInterstitial fails at once.
     */
    fun preloadInterstitialForNetwork() {
        when {
            AdConfig.networkName.equals("max", true) -> loadMaxInterstitial()
            AdConfig.networkName.equals("ironsource", true) -> loadIronSourceInterstitial()
            AdConfig.networkName.equals("unity", true) -> loadUnityInterstitial()
            AdConfig.networkName.equals("admob", true) -> loadAdMobInterstitial()
            AdConfig.networkName.equals("fan", true) -> loadFanInterstitial()
        }
    }

    /**
     * The listener is called before the state changes, so a listener that reads the state still
     * sees the old value.
     */
    fun loadIronSourceInterstitial() {
        ironSourceManager?.loadInterstitial(object : InterstitialCallback {
            override fun onInterstitialAdLoadFailed(error: String?) {
                super.onInterstitialAdLoadFailed(error)
                interstitialListener?.onLoadFailed(error)
                interstitialLoadState = LoadState.FAILED
            }

            override fun onInterstitialAdReady() {
                super.onInterstitialAdReady()
                interstitialListener?.onLoaded()
                interstitialLoadState = LoadState.DONE
            }
        })
    }

    /**
     * Readiness comes only from availability changes. rewardedListener hears onLoaded only when
     * the video opens, not when it becomes available.
     */
    fun loadIronSourceRewarded() {
        ironSourceManager?.loadRewardedVideo(object : RewardedVideoCallback {
            override fun onRewardedVideoAdOpened() {
                super.onRewardedVideoAdOpened()
                rewardedListener?.onLoaded()
            }

            override fun onRewardedVideoAvailabilityChanged(availability: Boolean) {
                // Losing availability marks the load FAILED, so a waiting showRewardedVideo poller
                // gives up.
                rewardedLoadState = if (availability) LoadState.DONE else LoadState.FAILED
            }
        })
    }

    /**
     * Creates a new interstitial object and listener on every call, replacing any earlier one.
     */
    private fun loadMaxInterstitial() {
        maxInterstitial = MaxInterstitialAd(AdConfig.maxInterstitialName, activity)
        maxInterstitial?.setListener(object : MaxAdListener {
            override fun onAdClicked(ad: MaxAd?) {}

            // A failed display starts a new load, so the next show has a chance to find a ready
            // ad.
            override fun onAdDisplayFailed(ad: MaxAd?, error: MaxError?) {
                maxInterstitial?.loadAd()
            }

            override fun onAdDisplayed(ad: MaxAd?) {}

            override fun onAdHidden(ad: MaxAd?) {}

            override fun onAdLoadFailed(adUnitId: String?, error: MaxError?) {
                // retry with exponential backoff, capped at 2^6 seconds
                retryCount++
                val delay = TimeUnit.SECONDS.toMillis(2.0.pow(retryCount.coerceAtMost(6.0)).toLong())
                // Worked trace: the first failure waits 2 s, the second 4 s, the third 8 s, and
                // from the sixth on every retry waits 64 s.
                handler.postDelayed({ maxInterstitial?.loadAd() }, delay)
                // FAILED is set at once even though a retry is scheduled, so any waiting show
                // poller stops instead of waiting for the retry.
                interstitialLoadState = LoadState.FAILED
                interstitialListener?.onLoadFailed("Failed load ad : ${error?.message}")
            }

            override fun onAdLoaded(ad: MaxAd?) {
                interstitialLoadState = LoadState.DONE
                interstitialListener?.onLoaded()
            }
        })
        maxInterstitial?.loadAd()
    }

    /**
     * Attaches a listener that forwards show and reward events to rewardListener and load results
     * to rewardedListener, then starts the load.
     */
    fun loadMaxRewarded() {
        maxRewarded = MaxRewardedAd.getInstance(AdConfig.maxRewardedId, activity)
        maxRewarded?.setListener(object : MaxRewardedAdListener {
            override fun onAdClicked(ad: MaxAd?) {
                rewardListener?.onAdClicked()
            }

            override fun onAdDisplayFailed(ad: MaxAd?, error: MaxError?) {
                rewardListener?.onShowFailed("Failed to show ad : ${error?.message}")
            }

            override fun onAdDisplayed(ad: MaxAd?) {
                rewardListener?.onAdShown()
            }

            override fun onAdHidden(ad: MaxAd?) {
                // Reloads as soon as the ad closes. rewardedLoadState keeps reading DONE until
                // that reload reports.
                maxRewarded?.loadAd()
                rewardListener?.onAdClosed()
            }

            override fun onAdLoadFailed(adUnitId: String?, error: MaxError?) {
                rewardedLoadState = LoadState.FAILED
                rewardedListener?.onLoadFailed("Failed to load ad : ${error?.message}")
            }

            override fun onAdLoaded(ad: MaxAd?) {
                rewardedLoadState = LoadState.DONE
                rewardedListener?.onLoaded()
            }

            override fun onRewardedVideoCompleted(ad: MaxAd?) {
                rewardListener?.onRewardCompleted(true)
            }

            override fun onRewardedVideoStarted(ad: MaxAd?) {}

            override fun onUserRewarded(ad: MaxAd?, reward: MaxReward?) {
                // A missing reward turns into an amount of 0, and its label passes through as
                // null.
                val amount = reward?.amount ?: 0
                rewardListener?.onUserEarnedReward(RewardItem(reward?.label, amount))
            }
        })
        maxRewarded?.loadAd()
    }

    /**
     * Clears the container, starts the network-specific native setup, then queues a poller. The
     * poller waits for SDK init before requesting the ad.
     */
    fun loadNativeAd(context: Context, mAdContainer: ViewGroup, templateType: SizeMode = SizeMode.MEDIUM_BOTTOM,
                     maxNumberOfAds: Int = -1, listener: NativeCallback? = null) {
        mAdContainer.removeAllViews()
        // Native ads are gated by rewardEnabled, not primaryEnabled. Either flag off fails the
        // load with an empty message.
        if (!AdConfig.isActive || !AdConfig.rewardEnabled) {
            listener?.onLoadFailed("")
            return
        }
        if (AdConfig.networkName.equals("admob", true)) {
            admobManager?.loadNativeAd(context, mAdContainer, templateType, AdMobNativeCallback(listener))
        } else if (AdConfig.networkName.equals("max", true)) {
            // Shows a 220 dp placeholder until the first MAX native ad renders over it.
            mAdContainer.addView(
                LayoutInflater.from(activity).inflate(R.layout.native_ad_placeholder, null),
                FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, AppLovinSdkUtils.dpToPx(activity, 220))
            )

            // A new loader replaces the field on every call.
            maxNativeLoader = MaxNativeAdLoader(AdConfig.maxInterstitialId, activity)

            maxNativeLoader?.setNativeAdListener(object : MaxNativeAdListener() {

                override fun onNativeAdClicked(ad: MaxAd) {
                    listener?.onClicked()
                }

                // An expired ad triggers a new load from the same loader, so the slot refreshes
                // itself.
                override fun onNativeAdExpired(ad: MaxAd?) {
                    maxNativeLoader?.loadAd()
                }

                override fun onNativeAdLoadFailed(adUnitId: String, error: MaxError) {
                    listener?.onLoadFailed(error.message)
                }

                // The previous ad is destroyed, the new one is rendered into a fresh view, and
                // only then is the placeholder swapped out.
                override fun onNativeAdLoaded(nativeAdView: MaxNativeAdView?, ad: MaxAd) {
                    if (currentNativeAd != null) {
                        maxNativeLoader?.destroy(currentNativeAd)
                    }

                    currentNativeAd = ad

                    listener?.onLoaded()

                    val view = createNativeAdView()

                    maxNativeLoader?.render(view, currentNativeAd)

                    mAdContainer.removeAllViews()
                    mAdContainer.addView(view)
                }
            })
        } else if (AdConfig.networkName.equals("fan", true)) {
            fanManager?.loadNative(mAdContainer, FanNativeCallback(listener))
        } else {
            listener?.onLoadFailed("")
            return
        }
        // Holds the identity of this call's poller, so the request runnable removes the shared
        // slot only when it still belongs to this native load.
        var nativePoller: Runnable? = null
        val runnable = Runnable {
            Logger.verbose("AD_MANAGER_LOAD_NATIVE", "showNativeAd($initState)")
            // pendingRunnable is shared by the native, interstitial and rewarded pollers.
            // It is removed here only when it still holds this native poller.
            if (pendingRunnable != null && pendingRunnable === nativePoller) {
                handler.removeCallbacks(pendingRunnable!!)
                pendingRunnable = null
            }
            if (AdConfig.networkName.equals("admob", true)) {
                // maxNumberOfAds, -1 by default, is passed only to AdMob. The other networks
                // ignore it.
                admobManager?.requestNativeAds(maxNumberOfAds)
            } else if (AdConfig.networkName.equals("max", true)) {
                maxNativeLoader?.loadAd()
            } else if (AdConfig.networkName.equals("fan", true)) {
                fanManager?.requestNativeAd()
            } else {
                listener?.onLoadFailed("")
            }
        }
        // Worked trace: while initState is WAITING, runs 1 to 3 repost after 1000 ms each, and the
        // fourth run reports failure, roughly three seconds after the first.
        var attempts = 0
        // waits up to three seconds for the ad SDK to finish initializing
        handler.post(object : Runnable {
            override fun run() {
                pendingRunnable = this
                nativePoller = this
                when (initState) {
                    LoadState.DONE -> {
                        // The request is posted rather than run inline, so it runs on a later pass
                        // of the main loop.
                        handler.post(runnable)
                    }

                    LoadState.FAILED -> {
                        Logger.verbose("ADMOB_LOAD_NATIVE", "showNativeAd($initState)")
                        listener?.onLoadFailed("Ad initialize error")
                        handler.removeCallbacks(this)
                    }

                    LoadState.NONE -> {
                        Logger.verbose("ADMOB_LOAD_NATIVE", "showNativeAd($initState)")
                        listener?.onLoadFailed("Ad initialize error")
                        handler.removeCallbacks(this)
                    }
                    else -> {
                        Logger.verbose("ADMOB_LOAD_NATIVE", "showNativeAd($initState)")
                        if (attempts < 3) {
                            handler.postDelayed(this, 1000)
                            attempts++
                        } else {
                            listener?.onLoadFailed("Ad initialize error")
                            handler.removeCallbacks(this)
                        }
                    }
                }
            }
        })
    }

    /**
     * Every call replaces rewardedListener. Internal calls pass null, which drops any listener a
     * caller had set.
     */
    fun loadAd(listener: AdLoadListener? = null) {
        rewardedListener = listener
        if (!AdConfig.isActive) {
            rewardedListener?.onLoadFailed("")
            return
        }
        // An unknown network name fails the load, so a waiting showRewardedVideo calls back.
        var handleAd: () -> Unit = {}
        when {
            // Only one branch is chosen, and it runs after the when block through handleAd.
            AdConfig.networkName.equals("ironsource", true) -> handleAd = { loadIronSourceRewarded() }
            AdConfig.networkName.equals("max", true) -> handleAd = { loadMaxRewarded() }
            AdConfig.networkName.equals("unity", true) -> handleAd = { loadUnityRewarded() }
            AdConfig.networkName.equals("admob", true) -> handleAd = { loadAdMobRewarded() }
            AdConfig.networkName.equals("fan", true) -> handleAd = { loadFanRewarded() }
            else -> handleAd = { rewardedLoadState = LoadState.FAILED; rewardedListener?.onLoadFailed("") }
        }
        handleAd.invoke()
    }

    /**
     * Uses the same placement id that showInterstitial passes to UnityAds.show.
     */
    fun loadUnityInterstitial() {
        UnityAds.load(AdConfig.unityPlacement, object : IUnityAdsLoadListener {
            override fun onUnityAdsAdLoaded(placementId: String?) {
                interstitialLoadState = LoadState.DONE
                interstitialListener?.onLoaded()
            }

            override fun onUnityAdsFailedToLoad(placementId: String?, error: UnityAds.UnityAdsLoadError?, message: String?) {
                interstitialLoadState = LoadState.FAILED
                interstitialListener?.onLoadFailed("Failed to load ad : $error")
            }
        })
    }

    /**
     * Loads under unityBannerId, the same id that showRewardedVideo shows, so load and show stay
     * paired.
     */
    fun loadUnityRewarded() {
        UnityAds.load(AdConfig.unityBannerId, object : IUnityAdsLoadListener {
            override fun onUnityAdsAdLoaded(placementId: String?) {
                rewardedLoadState = LoadState.DONE
                rewardedListener?.onLoaded()
            }

            override fun onUnityAdsFailedToLoad(placementId: String?, error: UnityAds.UnityAdsLoadError?, message: String?) {
                rewardedLoadState = LoadState.FAILED
                rewardedListener?.onLoadFailed("Failed to load ad : $error")
            }
        })
    }

    /**
     * Only IronSource needs lifecycle forwarding here. For the other networks this does nothing.
     */
    fun onResume() {
        ironSourceManager?.onResume()
    }

    fun onPause() {
        ironSourceManager?.onPause()
    }

    /**
     * The aliases below only forward to the core methods. The interstitial aliases that take no
     * hasInterval always count toward the interval.
     */
    fun initialize() = preloadInterstitialForNetwork()
    fun prepare() = preloadInterstitialForNetwork()
    fun loadAds() = loadAd()
    fun preloadAds() = loadAd()
    fun bindTo() = loadAd()
    fun showBanner(adContainerView: ViewGroup, listener: BannerAdListener?) = loadBanner(adContainerView, listener)
    fun loadInto(adContainerView: ViewGroup, listener: BannerAdListener?) = loadBanner(adContainerView, listener)
    fun showBannerAd(adContainerView: ViewGroup, listener: BannerAdListener?) = loadBanner(adContainerView, listener)
    fun loadNative(context: Context, adFrame: ViewGroup, listener: NativeCallback? = null) =
        loadNativeAd(context, adFrame, listener = listener)
    fun showInterstitial(activity: Activity, callback: RewardCallback?) = showInterstitial(activity, true, callback)
    fun showInterstitialAd(activity: Activity, listener: RewardCallback?) = showInterstitial(activity, true, listener)
    fun loadInterstitial(activity: Activity, listener: RewardCallback?) = showInterstitial(activity, true, listener)
    fun loadInterstitialAd(activity: Activity, listener: RewardCallback?) = showInterstitial(activity, true, listener)
    fun showFullScreenAd(activity: Activity, hasInterval: Boolean, listener: RewardCallback?) =
        showInterstitial(activity, hasInterval, listener)
    fun showRewarded(activity: Activity, listener: RewardListener?) = showRewardedVideo(activity, listener)
    fun showRewardedAd(activity: Activity, listener: RewardListener?) = showRewardedVideo(activity, listener)
    fun loadRewarded(activity: Activity, listener: RewardListener?) = showRewardedVideo(activity, listener)
    fun release() = destroy()
    fun onDestroy() = destroy()
    fun onDestroyed() = destroy()
    fun pause() = onPause()
    fun onPaused() = onPause()
    fun resume() = onResume()
    fun onResumed() = onResume()

    /**
     * Checks connectivity, ad flags and the interval counter, then polls interstitialLoadState and
     * shows through the selected network once it is DONE. The activity parameter is used only by
     * the Unity and AdMob show calls.
     */
    fun showInterstitial(activity: Activity, hasInterval: Boolean = true, listener: RewardCallback? = null) {
        if (NetworkChecker(this.activity).isConnected) {
            val prefs = AdCountPrefs.FACTORY.create(this.activity)
            val interval = prefs.interval
            Logger.verbose(
                "AD_MANAGER_INTER",
                "StoreInterval: $interval " +
                        "ServerInterval: ${AdConfig.interstitialInterval} " +
                        "Network: ${AdConfig.networkName} " +
                        "LoadState: $interstitialLoadState " +
                        "AppOpenLoaded: $isAdShowing",
            )
            // isAdShowing blocks the show, so another full-screen ad cannot open over one already
            // on screen.
            if (!AdConfig.isActive || !AdConfig.fourthEnabled || isAdShowing) {
                listener?.onShowFailed("Failed to load ad")
                return
            }
            // Worked trace with interstitialInterval 3 and a stored count of 1: calls one and two
            // raise it to 2 and 3 and report onNotShown. Call three finds 3, resets the count to 1
            // and shows.
            if (hasInterval && interval < AdConfig.interstitialInterval) {
                AdCountPrefs.FACTORY.create(this.activity).interval = interval + 1
                listener?.onNotShown("No interval")
                return
            } else {
                // With hasInterval false, the counter is reset only once it has reached the limit.
                // Below the limit it stays unchanged.
                if (interval >= AdConfig.interstitialInterval) {
                    AdCountPrefs.FACTORY.create(this.activity).interval = 1
                }
            }
            // Clears whatever poller is in the shared slot before showing, so no further polling
            // of that poller's state follows the show.
            val showAd = Runnable {
                pendingRunnable?.let {
                    handler.removeCallbacks(it)
                    pendingRunnable = null
                }
                if (AdConfig.networkName.equals("ironsource", true)) {
                    ironSourceManager?.showInterstitial(IronSourceInterstitialShowCallback(listener))
                } else if (AdConfig.networkName.equals("max", true)) {
                    val ad = maxInterstitial
                    // If the ad is not ready, nothing is shown and the listener is told so.
                    if (ad != null && ad.isReady) {
                        // The show listener reports to the caller and starts the next load, as the
                        // load listener it replaces would.
                        ad.setListener(MaxInterstitialShowListener(listener, this@AdManager))
                        ad.showAd()
                    } else listener?.onShowFailed("Ad not ready")
                } else if (AdConfig.networkName.equals("unity", true)) {
                    UnityAds.show(activity, AdConfig.unityPlacement, UnityInterstitialShowListener(listener))
                } else if (AdConfig.networkName.equals("admob", true)) {
                    admobManager?.showInterstitial(activity, AdMobInterstitialShowCallback(listener))
                } else if (AdConfig.networkName.equals("fan", true)) {
                    fanManager?.showInterstitial(FanInterstitialShowCallback(listener))
                }
            }

            // waits until the interstitial has finished loading
            handler.post(object : Runnable {
                // NONE means no interstitial load was ever requested, so it fails at once. Any
                // other non-final state re-polls every 100 ms with no attempt limit.
                override fun run() {
                    pendingRunnable = this
                    when (interstitialLoadState) {
                        LoadState.DONE -> {
                            // The show is posted rather than run inline, so it runs on a later
                            // pass of the main loop.
                            handler.post(showAd)
                        }

                        LoadState.FAILED -> {
                            listener?.onShowFailed("Ad initialize error")
                            handler.removeCallbacks(this)
                        }

                        LoadState.NONE -> {
                            listener?.onShowFailed("Ad initialize error")
                            handler.removeCallbacks(this)
                        }
                        else -> {
                            handler.postDelayed(this, 100)
                        }
                    }
                }
            })
        } else listener?.onNetworkError(this.activity.getString(R.string.no_connection))
    }

    /**
     * Stores listener as rewardListener, where the ShowCallback classes built with this@AdManager
     * and the MAX listener find it. It then polls rewardedLoadState and shows once it is DONE.
     */
    fun showRewardedVideo(activity: Activity, listener: RewardListener?) {
        rewardListener = listener
        Logger.verbose("ADMANAGER_ERROR", "showRewardVideo(${AdConfig.fifthEnabled})")
        if (NetworkChecker(this.activity).isConnected) {
            // Uses fifthEnabled to gate rewarded ads, and refuses while another ad is showing.
            if (!AdConfig.isActive || !AdConfig.fifthEnabled || isAdShowing) {
                rewardListener?.onShowFailed("Failed to load ad")
                return
            }
            Logger.verbose("ADMANAGER_ERROR", "showRewardVideo(AFTER)")
            val showAd = Runnable {
                pendingRunnable?.let {
                    handler.removeCallbacks(it)
                    pendingRunnable = null
                }
                when {
                    AdConfig.networkName.equals("ironsource", true) -> {
                        ironSourceManager?.showRewardedVideo(IronSourceRewardedShowCallback(this@AdManager))
                    }

                    AdConfig.networkName.equals("max", true) -> {
                        val ad = maxRewarded
                        // rewardedLoadState can still read DONE from an earlier load while a
                        // reload is in flight. If isReady is false, nothing is shown and the
                        // listener is told so.
                        if (ad != null && ad.isReady) {
                            ad.showAd()
                        } else rewardListener?.onShowFailed("Ad not ready")
                    }

                    AdConfig.networkName.equals("unity", true) -> {
                        // Passes default show options. The Unity show listener reports back
                        // through this manager.
                        UnityAds.show(activity, AdConfig.unityBannerId, UnityAdsShowOptions(), UnityRewardedShowListener(this@AdManager))
                    }

                    AdConfig.networkName.equals("admob", true) -> {
                        admobManager?.showRewarded(activity, AdMobRewardedShowCallback(this@AdManager))
                    }

                    AdConfig.networkName.equals("fan", true) -> {
                        fanManager?.showRewardedVideo(FanRewardedShowCallback(this@AdManager))
                    }
                }
            }
            // A call made before any rewarded load starts one.
            if (rewardedLoadState == LoadState.NONE) loadAd()
            // waits until the rewarded ad has finished loading
            handler.post(object : Runnable {
                // Runs on the main thread every 100 ms until the rewarded state becomes DONE or
                // FAILED.
                override fun run() {
                    pendingRunnable = this
                    // NONE is not final here, unlike in showInterstitial. Polling goes on every
                    // 100 ms until the rewarded load finishes.
                    when (rewardedLoadState) {
                        LoadState.DONE -> {
                            handler.post(showAd)
                        }

                        LoadState.FAILED -> {
                            rewardListener?.onShowFailed("Ad initialize error")
                            handler.removeCallbacks(this)
                        }

                        else -> {
                            handler.postDelayed(this, 100)
                        }
                    }
                }
            })
        } else {
            // The connectivity check is done against the manager's own activity, not the one
            // passed in.
            rewardListener?.onNetworkError(this.activity.getString(R.string.no_connection))
        }
    }
}
