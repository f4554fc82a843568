/*
 * Runs the splash screen, which waits for connectivity, fetches an ad audience config, creates an
 * ad manager, then loads and shows an app-open ad before routing to the next screen. Control
 * enters through onReceiver or the try-again button, goes through loadAudiences, then
 * initAdManager, then the app-open load and show callbacks, and ends in proceedToNextScreen. The
 * flags hasProceeded and adShowStarted are shared by those callbacks so a late load, failure or
 * dismissal cannot show a second ad or navigate twice. All deferred work runs on one main-looper
 * handler held in the companion object.
 */
package com.garlevan.imagestovideo.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Toast
import com.google.android.material.card.MaterialCardView
import com.garlevan.adsmanager.AppOpenManager
import com.garlevan.imagestovideo.R
import com.garlevan.imagestovideo.VideoCreatorApp
import com.garlevan.imagestovideo.services.VideoCreatorService
import com.garlevan.imagestovideo.prefs.AppPreferences
import com.garlevan.imagestovideo.receiver.NetworkStateReceiver
import com.garlevan.imagestovideo.receiver.NetworkStateReceiverCallback
import com.garlevan.imagestovideo.ui.activity.videoeditor.ExportVideoActivity
import com.garlevan.imagestovideo.ui.perms.BasePermission
import com.garlevan.imagestovideo.view.TappableButton
import java.util.UUID
import unnamed.AdListenerBase
import unnamed.AdManager
import unnamed.AnimationLauncher
import unnamed.AppConfig
import unnamed.AppGithubAuth
import unnamed.AppOpenAdLoadListener
import unnamed.BaseActivity2
import unnamed.Logger
import unnamed.NetworkChecker

@SuppressLint("CustomSplashScreen")
class SplashActivity : BaseActivity2(), NetworkStateReceiverCallback {

    private var appOpenManager: AppOpenManager? = null
    private var adManager: AdManager? = null
    /**
     * Set on ad dismissal and in proceedToNextScreen; onAdFailed checks it so a load failure that
     * arrives after navigation is ignored.
     */
    private var hasProceeded = false
    /**
     * Stops showAdRunnable from being posted more than once; proceedToNextScreen also sets it so
     * an ad that loads after navigation is not shown.
     */
    private var adShowStarted = false
    private var networkStateReceiver: NetworkStateReceiver? = null

    private val noConnectionContainer: MaterialCardView by lazy { findViewById(R.id.no_connection_container) }
    private val tryAgainButton: TappableButton by lazy { findViewById(R.id.try_again_button) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        // Ensure a user ID is generated
        if (AppPreferences.instance().deviceUniqueId == null) {
            // Generated only when absent, so later launches keep the stored value.
            AppPreferences.instance().deviceUniqueId = UUID.randomUUID().toString()
        }

        // Initialize network state receiver
        networkStateReceiver = NetworkStateReceiver(getActivity())

        tryAgainButton.setOnClickListener { view ->
            AnimationLauncher.create(view).startThen {
                // Repeats the connected branch of onReceiver: any existing ad manager is destroyed
                // and cleared before the chain restarts, so two managers never coexist here.
                if (NetworkChecker.create(getActivity()).isConnected) {
                    noConnectionContainer.visibility = View.GONE
                    adManager?.destroy()
                    adManager = null
                    loadAudiences()
                } else {
                    Toast.makeText(getActivity(), getString(R.string.no_network_found_txt), Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The receiver is registered in onResume; it is released here together with the app-open
        // manager reference.
        networkStateReceiver?.unregister()
        appOpenManager = null
    }

    override fun onResume() {
        super.onResume()
        // Register the network state receiver
        networkStateReceiver?.register(this)
    }

    /**
     * Invoked by the receiver on connectivity changes; each connected notification restarts the
     * whole ad chain from loadAudiences.
     */
    override fun onReceiver(context: Context?, intent: Intent?) {
        if (NetworkChecker.create(getActivity()).isConnected) {
            // Network is connected, hide the no-connection view and show the activity content
            noConnectionContainer.visibility = View.GONE
            adManager?.destroy()
            adManager = null
            loadAudiences()
        } else {
            // Network is disconnected, show the no-connection view
            noConnectionContainer.visibility = View.VISIBLE
        }
    }

    private fun loadAudiences() {
        val audiencesConfig = AppGithubAuth(
            AppConfig.getFirstValue(),
            AppConfig.getThirdValue(),
            AppConfig.getFourthValue(),
            AppConfig.getFifthValue(),
            "android/audiences"
        )
        // Both callback arguments are ignored, so initAdManager runs on every invocation of this
        // callback, whatever its result.
        AdManager.fetchConfig(getActivity(), audiencesConfig) { _, _ ->
            initAdManager()
        }
    }

    private fun initAdManager() {
        // The trailing lambda only schedules work on the shared handler; the ad itself is created
        // later by initAppOpenRunnable.
        adManager = AdManager.create(getActivity(), initializeAllAds = true) {
            val showAdRunnable = Runnable {
                adShowStarted = true
                appOpenManager?.showAd(this@SplashActivity, listener = object : AdListenerBase() {
                    override fun onAdDismissed() {
                        super.onAdDismissed()
                        hasProceeded = true
                        proceedToNextScreen()
                    }
                    // Navigates without checking hasProceeded; proceedToNextScreen sets that flag
                    // itself.
                    override fun onAdShowFailed(error: String) {
                        super.onAdShowFailed(error)
                        proceedToNextScreen()
                    }
                })
            }

            val initAppOpenRunnable = Runnable {
                // Built with the application instance rather than the activity as its context.
                appOpenManager = AppOpenManager(VideoCreatorApp.instance, listener = object : AppOpenAdLoadListener() {
                    override fun onAdFailed(error: String) {
                        super.onAdFailed(error)
                        Logger.log("APP_OPEN_ADS", "onAdFailed($error)")
                        if (!hasProceeded) {
                            proceedToNextScreen()
                        }
                    }
                    override fun onAdLoaded() {
                        super.onAdLoaded()
                        Logger.log("APP_OPEN_ADS", "onAdLoaded(DONE)")
                        if (!adShowStarted) {
                            handler.post(showAdRunnable)
                        }
                    }
                })
            }

            // Wait until the application has finished initializing
            handler.post(object : Runnable {
                override fun run() {
                    // Polls every 100 ms until the app reports it is initialized; if that takes
                    // 250 ms, checks run at about 0, 100, 200 and 300 ms, and the last one posts
                    // initAppOpenRunnable.
                    if (VideoCreatorApp.hasInitialized) {
                        handler.post(initAppOpenRunnable)
                        handler.removeCallbacks(this)
                    } else {
                        handler.postDelayed(this, 100)
                    }
                }
            })
        }
    }

    /**
     * Clears the manager and sets both flags first so any later ad callback becomes a no-op, then
     * turns on app-wide app-open ads.
     */
    private fun proceedToNextScreen() {
        appOpenManager = null
        hasProceeded = true
        adShowStarted = true
        VideoCreatorApp.appOpenAdEnabled = true
        VideoCreatorApp.instance.initAppOpenAds()

        AppPreferences.instance().isFirstAppStart = true
        // Check if user has selected a language
        when {
            // Checks run in order, so a running export wins over language setup, which wins over
            // the agreement, which wins over permissions; only the last two branches wait 3000 ms
            // before leaving.
            VideoCreatorService.running -> navigateTo(ExportVideoActivity::class.java)
            !AppPreferences.instance().isQuickSetupLanguage -> navigateTo(LanguagesActivity::class.java)
            !AppPreferences.instance().isUserConfirmAgreement -> navigateTo(WelcomeActivity::class.java)
            BasePermission.verifyGranted(getActivity()) -> handler.postDelayed({
                startActivity(Intent(getActivity(), MainActivity::class.java)).also { finish() }
            }, 3000)
            else -> handler.postDelayed({ navigateTo(PermissionsActivity::class.java) }, 3000)
        }
    }

    /**
     * Finishes the splash after starting the target so back navigation does not return here.
     */
    private fun navigateTo(tClass: Class<*>) {
        val intent = Intent(getActivity(), tClass)
        startActivity(intent).also { finish() }
    }

    companion object {
        /**
         * Living in the companion object, this handler is not tied to one activity instance, so
         * delayed posts still run after finish unless they are removed.
         */
        val handler = Handler(Looper.getMainLooper())
    }
}
