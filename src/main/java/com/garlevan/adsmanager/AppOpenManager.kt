/*
 * Holds one app-open ad from either AdMob or AppLovin MAX, picked by AdConfig.networkName, loads
 * it when constructed and shows it on request or when the process comes back to the foreground.
 * Construction runs initAdNetwork, which either builds and loads a MaxAppOpenAd or calls
 * loadAdmobAd, and load results go to loadCallback. When registered, the activity callbacks keep
 * currentActivity at the latest activity, and the AdMob show path needs it. showAd and the
 * ON_START observer both go through showAdIfReady, which dispatches by network. The companion
 * isAdShowing flag and the two ad fields form the shared state that the load, show and dismiss
 * callbacks update.
 */
package com.garlevan.adsmanager

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAppOpenAd
import com.applovin.sdk.AppLovinSdk
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import unnamed.AdConfig
import unnamed.AdLoadListener
import unnamed.AdManager
import unnamed.LoadState
import unnamed.Logger
import unnamed.RewardCallback

class AppOpenManager :
    Application.ActivityLifecycleCallbacks, LifecycleEventObserver {
    private lateinit var myApplication: Application
    var isDebugTestAds: Boolean
    private var admobAppOpenAd: AppOpenAd? = null
    private var maxAppOpenAd: MaxAppOpenAd? = null
    /**
     * Each registered activity callback sets this to the activity that reported the event; the
     * AdMob show path dereferences it with !!.
     */
    private var currentActivity: Activity? = null
    /**
     * Set to WAITING when an AdMob load starts and to DONE or FAILED when it ends; the MAX path
     * never writes it.
     */
    private var loadState = LoadState.NONE

    /**
     * The MAX listener reads this field for display, hide, click and display-failure events.
     */
    private var showCallback : RewardCallback? = null

    var loadCallback: AdLoadListener? = null


    constructor(application: Application, isDebugTestAds: Boolean = false) {
        myApplication = application
        this.isDebugTestAds = isDebugTestAds
        initAdNetwork()

        myApplication.registerActivityLifecycleCallbacks(this)
        // Only this constructor registers for activity and process lifecycle events, so only
        // instances built here track activities and try to show an ad on each return to the
        // foreground.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    constructor(application: Application, isDebugTestAds: Boolean = false, listener: AdLoadListener?) {
        myApplication = application
        this.isDebugTestAds = isDebugTestAds
        // The listener is assigned before initAdNetwork so it receives the first load result; in
        // the other constructor loadCallback is still null during init, so those results reach no
        // one.
        this.loadCallback = listener
        initAdNetwork()
    }

    /**
     * AdMob Ad stuff
     */
    fun loadAdmobAd() {
        // Each early exit below overwrites this with FAILED; a started load keeps WAITING until
        // the load callback sets DONE or FAILED.
        loadState = LoadState.WAITING
        // hasLoadedAd is true when either network's object is held, so an existing ad, including a
        // constructed MaxAppOpenAd, makes this call report failure instead of loading again.
        if (!hasLoadedAd()) {
            if (AdConfig.admobBannerId.isEmpty()) {
                loadCallback?.onFailed("Ad not available")
                loadState = LoadState.FAILED
                return
            }

            Logger.verbose("ADMOB_IS_INITIALIZED", "Open App fetchAd()")
            val adLoadCallback = object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdLoaded(appOpenAd: AppOpenAd) {
                    super.onAdLoaded(appOpenAd)
                    admobAppOpenAd = appOpenAd
                    loadState = LoadState.DONE
                    loadCallback?.onLoaded()
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    super.onAdFailedToLoad(loadAdError)
                    loadState = LoadState.FAILED
                    loadCallback?.onFailed(loadAdError.message)
                    StringBuilder().append("Open App onAdFailedToLoad( ").append(loadAdError.message).append(" )")
                    AdManager.isAdShowing = false
                }
            }
            Logger.verbose("ADMOB_IS_INITIALIZED", "load()")

            // With isDebugTestAds the fixed unit id below replaces the configured one.
            val adUnitId = when(isDebugTestAds) {
                true -> "ca-app-pub-3940256099942544/6300978111"
                false -> AdConfig.admobBannerId
            }

            myApplication?.let {
                AppOpenAd.load(
                    it,
                    adUnitId,
                    buildAdRequest(),
                    adLoadCallback
                )
            }
        } else {
            loadCallback?.onFailed("Ad not available")
            loadState = LoadState.FAILED
        }
    }

    /**
     * The caller's activity is recorded first so the AdMob path has an activity to show on.
     */
    fun showAd(activity: Activity, listener: RewardCallback?) {
        currentActivity = activity
        this.showCallback = listener
        showAdIfReady(listener)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        currentActivity = activity
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Clears the reference only when the held activity is the one destroyed.
        if (currentActivity === activity) currentActivity = null
    }

    override fun onActivityPaused(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        currentActivity = activity
    }

    override fun onActivityStarted(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityStopped(activity: Activity) {
        currentActivity = activity
    }

    /**
     * LifecycleObserver method that shows the app open ad when the app moves to foreground.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            // Only ON_START is handled; no callback is passed, so any listener stored by showAd is
            // replaced with null.
            Lifecycle.Event.ON_START -> showAdIfReady()
            else -> {}
        }
    }

    /** Utility method that returns an AdRequest.  */
    private fun buildAdRequest(): AdRequest {
        return AdRequest.Builder().build()
    }

    private fun initAdNetwork() {
        Logger.verbose("APP_OPEN_INITIALIZED", "Open App Init()")

        // Both the global switch and sixthEnabled must be on, otherwise neither network is set up
        // here.
        if ( !AdConfig.isActive || !AdConfig.sixthEnabled) {
            loadCallback?.onFailed("Ad not enabled")
            return
        }

        // Names are compared lowercased, so "MAX" or "AdMob" also match; any other name reports
        // failure.
        when (AdConfig.networkName.lowercase()) {
            "max" -> {
                if (AdConfig.maxBannerId.isNotEmpty()) {
                    val sdkKey = AdConfig.maxBannerId

                    // The configured MAX id is passed as the ad unit id, together with the
                    // application.
                    maxAppOpenAd = MaxAppOpenAd(sdkKey, myApplication)

                    maxAppOpenAd?.setListener(object : MaxAdListener {
                        override fun onAdLoaded(ad: MaxAd) {
                            loadCallback?.onLoaded()
                        }

                        override fun onAdDisplayed(ad: MaxAd) {
                            // showAdIfReady checks the companion flag to refuse a second show
                            // while this one is on screen.
                            isAdShowing = true
                            AdManager.isAdShowing = true
                            AdManager.isAdShowing = true
                            showCallback?.onDisplayed()
                        }

                        override fun onAdHidden(ad: MaxAd) {
                            isAdShowing = false
                            admobAppOpenAd = null
                            AdManager.isAdShowing = false

                            // The same MaxAppOpenAd instance is reloaded as soon as it closes, so
                            // an ad can be ready for the next show.
                            maxAppOpenAd?.loadAd()
                            showCallback?.onHidden()
                        }

                        override fun onAdClicked(ad: MaxAd) {
                            showCallback?.onClicked()
                        }

                        override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                            loadCallback?.onFailed(error.message)
                        }

                        override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
                            // A failed display also starts a reload before the failure is
                            // reported.
                            maxAppOpenAd?.loadAd()

                            showCallback?.onFailed(error.message)
                        }
                    })

                    //Load the first ad
                    maxAppOpenAd?.loadAd()
                } else loadCallback?.onFailed("Ad not available")
            }

            "admob" -> loadAdmobAd()
            else -> loadCallback?.onFailed("Ad not available")
        }
    }

    /**
     * For MAX this only means the object exists; readiness is checked separately with isReady.
     */
    private fun hasLoadedAd() = admobAppOpenAd != null || maxAppOpenAd != null

    /** Shows the ad if one isn't already showing.  */
    private fun showAdIfReady(showCallback: RewardCallback? = null) {
        // The MAX listener reads this field, while the AdMob callback below captures the parameter
        // of the same name.
        this.showCallback = showCallback

        if (!AdConfig.isActive) {
            loadCallback?.onFailed("Ad not enabled")
            return
        }

        when(AdConfig.networkName.lowercase()) {
            "admob" -> {
                // While a show is in progress or no ad is held, the request turns into a load and
                // nothing is shown.
                if (isAdShowing || !hasLoadedAd()) {
                    loadAdmobAd()

                    return
                }
                val fullScreenContentCallback: FullScreenContentCallback =
                    object : FullScreenContentCallback() {
                        override fun onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent()

                            AdManager.isAdShowing = false
                            admobAppOpenAd = null
                            isAdShowing = false

                            // Only a show without a listener, such as the foreground one, reloads
                            // here; a show with a listener gets no automatic reload.
                            if (showCallback == null) {
                                loadAdmobAd()
                            }
                            showCallback?.onHidden()
                        }

                        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                            super.onAdFailedToShowFullScreenContent(adError)

                            // After a failed show, the ad object is dropped and the companion flag is
                            // left unchanged.
                            admobAppOpenAd = null
                            AdManager.isAdShowing = false

                            showCallback?.onFailed(adError.message)
                        }

                        override fun onAdShowedFullScreenContent() {
                            super.onAdShowedFullScreenContent()

                            isAdShowing = true

                            showCallback?.onDisplayed()
                        }

                        override fun onAdImpression() {
                            super.onAdImpression()
                        }
                    }


                admobAppOpenAd?.fullScreenContentCallback = fullScreenContentCallback
                // currentActivity must be non-null here; the !! throws NullPointerException
                // otherwise.
                admobAppOpenAd?.show(currentActivity!!)
            }
            "max" -> {
                if (maxAppOpenAd != null) {
                    // If the AppLovin SDK is not initialized, the request is dropped without any
                    // callback.
                    if (AppLovinSdk.getInstance(myApplication).isInitialized) {
                        // Check if ad is already showing or if ad is not ready
                        if (isAdShowing || !hasLoadedAd()) {
                            // Ad is already showing or is not ready
                            maxAppOpenAd?.loadAd()
                            return
                        }

                        // isReady decides between showing, with the configured id passed as the
                        // placement, and loading another ad.
                        if (maxAppOpenAd!!.isReady) {
                            // Ad is ready, show it
                            maxAppOpenAd?.showAd(AdConfig.maxBannerId)
                        } else {
                            // Ad is not ready, load it
                            maxAppOpenAd?.loadAd()
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * All instances share this flag; display sets it and dismissal clears it.
         */
        var isAdShowing: Boolean = false
    }
}
