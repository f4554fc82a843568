/*
 * Runs the get-started screen: onCreate inflates the layout, applies the app font, wires click
 * listeners for five buttons, checks connectivity and starts an endless bounce animation on the ad
 * button. Each button first plays an AnimationLauncher animation and does its work in the
 * startThen block. The network-dependent actions re-check connectivity at click time. Changes to
 * the button's enabled state go through setInteractionEnabled, which moves to the UI thread before
 * updateButtonState changes the view.
 */
package com.garlevan.imagestovideo.ui.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.garlevan.imagestovideo.R
import com.garlevan.imagestovideo.prefs.AppPreferences
import com.garlevan.imagestovideo.view.TappableButton
import unnamed.AnimationLauncher
import unnamed.AppConfig
import unnamed.BaseActivity2
import unnamed.NetworkChecker
import unnamed.PackageChecker
import unnamed.SocialIntents

class GetStartedActivity: BaseActivity2()
{
    companion object
    {
        // @JvmField exposes this as a plain static field for Java callers, and because
        // canonicalName is nullable, Kotlin sees it as String?.
        @JvmField
        val CLASS_NAME = GetStartedActivity::class.java.canonicalName
    }

    // Views
    private val getStartedButton: TappableButton by lazy {
        // These lazy lookups call findViewById on first use, so nothing may touch them before
        // setContentView in onCreate; each view is found once and then cached.
        findViewById(R.id.get_started_button)
    }
    private val rateButton: TappableButton by lazy {
        findViewById(R.id.rate_button)
    }
    private val shareButton: TappableButton by lazy {
        findViewById(R.id.share_button)
    }
    private val adButton: TappableButton by lazy {
        findViewById(R.id.ad_button)
    }
    private val privacyButton: TappableButton by lazy {
        findViewById(R.id.privacy_button)
    }

    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    private val loadingIndicatorView: View by lazy {
        findViewById(R.id.loading_indicator_view)
    }
    private val nativeView: FrameLayout by lazy {
        findViewById(R.id.native_view)
    }
    private val bannerAdView: FrameLayout by lazy {
        findViewById(R.id.banner_ad_view)
    }

    /**
     * Gives the click lambdas an explicit reference to the activity, which they pass as the
     * Context for intents, toasts and NetworkChecker.
     */
    private val currentActivity: GetStartedActivity
        get() = this



    /**
     * When true, this shows the icon and text, enables clicks and hides the progress indicator;
     * when false, it hides the icon and text, disables clicks and shows progress instead.
     */
    private fun updateButtonState(enabled: Boolean) {
        getStartedButton.setIconVisible(enabled)
        getStartedButton.setTextVisible(enabled)
        getStartedButton.setEnableButton(enabled)

        if (enabled)
            getStartedButton.hideProgress()
        else
            getStartedButton.showProgress()
    }

    /**
     * Uses GONE rather than INVISIBLE, so the loading indicator and both ad containers also stop
     * taking layout space.
     */
    private fun hideViews() {
        loadingIndicatorView.visibility = View.GONE
        nativeView.visibility = View.GONE
        bannerAdView.visibility = View.GONE
    }

    /**
     * Starts the target without finishing this activity, so pressing back returns here.
     */
    private fun navigateTo(cls: Class<*>) {
        val intent = Intent(currentActivity, cls)
        startActivity(intent)
    }

    /**
     * Each call reads a fresh NetworkChecker. When offline, the buttons are re-enabled and the
     * loading and ad views are hidden on the UI thread.
     */
    private fun refreshNetworkState() {
        val networkChecker = NetworkChecker.create(this)
        val connected = networkChecker.isConnected
        if (connected) {
            setInteractionEnabled(false)
            onConnected()
        } else{
            setInteractionEnabled(true)
            runOnUiThread {
                hideViews()
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_get_started)

        // Runs after setContentView, so the inflated view hierarchy already exists under the decor
        // view when the font is applied.
        PackageChecker.applyFont(this, window.decorView, AppConfig.getFontResource())
        setupClickListeners()

        // Runs after setupClickListeners, so the state this sets replaces the enabled state left
        // at the end of setup.
        refreshNetworkState()

        try {
            val techniques: Techniques = Techniques.Bounce
            // repeat(-1) makes the 700 ms bounce loop indefinitely; any Throwable from starting it
            // is only printed, so onCreate still completes.
            YoYo.with(techniques).duration(700).repeat(-1).playOn(adButton)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    private fun setupClickListeners() {
        getStartedButton.setOnClickListener {
            AnimationLauncher.create(getStartedButton).startThen {
                navigateTo(MainActivity::class.java)
            }
        }
        rateButton.setOnClickListener {
            AnimationLauncher.create(rateButton).startThen {
                // Connectivity is checked inside the startThen block at click time rather than
                // taken from onCreate, so going offline later shows the toast instead of opening
                // the store.
                if (NetworkChecker.create(currentActivity).isConnected)
                    SocialIntents.openStore(currentActivity)
                else
                    Toast
                        .makeText(
                            currentActivity,
                            getString(R.string.no_network_found_txt),
                            Toast.LENGTH_LONG
                        )
                        .show()
            }
        }
        shareButton.setOnClickListener {
            AnimationLauncher.create(shareButton).startThen {
                if (!NetworkChecker.create(currentActivity).isConnected)
                    Toast
                        .makeText(
                            currentActivity,
                            getString(R.string.no_network_found_txt),
                            Toast.LENGTH_LONG
                        )
                        .show()
            }
        }
        adButton.setOnClickListener {
            AnimationLauncher.create(adButton).startThen {
                if (!NetworkChecker.create(currentActivity).isConnected)
                    Toast
                        .makeText(
                            currentActivity,
                            getString(R.string.no_network_found_txt),
                            Toast.LENGTH_LONG
                        )
                        .show()
            }
        }
        privacyButton.setOnClickListener {
            AnimationLauncher.create(privacyButton).startThen {
                // The URL is built by using the portfolio folder value as a format pattern and
                // filling it with this package name and the stored language code.
                // FLAG_ACTIVITY_NEW_TASK is added to the launch intent.
                val intent = Intent(currentActivity, WebViewActivity::class.java)
                    .putExtra(
                        "fast_web_view_title",
                        getString(R.string.privacy_policy_label)
                    )
                    .putExtra(
                        "fast_web_view_url",
                        String.format(
                            AppConfig.getPortfolioFolder().toString(),
                            packageName,
                            AppPreferences.instance().language
                        )
                    )
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            }
        }
        // Leaves the get-started button enabled, with its icon and text showing, once all
        // listeners exist.
        setInteractionEnabled(true)
    }

    private fun onConnected() {

    }

    /**
     * Can be called from any thread, because the view change is posted to the UI thread, or runs
     * at once when already on it.
     */
    private fun setInteractionEnabled(enabled: Boolean) {
        runOnUiThread {
            updateButtonState(enabled)
        }
    }
}
