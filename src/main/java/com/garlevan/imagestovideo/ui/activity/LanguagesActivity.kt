/*
 * Lets the user pick the app language from a list and then continue. Tapping a row other than the
 * selected one stores its position and code in AppPreferences and recreates the activity, so the
 * screen is rebuilt. Continue marks quick language setup as done. It then opens WelcomeActivity
 * until welcome is completed, and otherwise schedules MainActivity on a shared main-thread handler
 * after three seconds. A banner ad controller is created during onCreate and follows the pause,
 * resume and destroy callbacks.
 */
package com.garlevan.imagestovideo.ui.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garlevan.imagestovideo.R
import com.garlevan.imagestovideo.prefs.AppPreferences
import com.garlevan.imagestovideo.ui.adapter.LanguagesAdapter
import com.garlevan.imagestovideo.view.TappableButton
import unnamed.AnimationLauncher
import unnamed.AdManager
import unnamed.AppConfig
import unnamed.BaseActivity2
import unnamed.BannerAdListener
import unnamed.LanguageProvider
import unnamed.PackageChecker

class LanguagesActivity: BaseActivity2()
{
    companion object
    {
        // Kept in the companion, so one handler serves every instance; an instance removes its own
        // delayed posts when it is destroyed.
        private val mainHandler: Handler = Handler(
            Looper.getMainLooper()
        )
    }

    // Views
    private val continueButton: TappableButton by lazy {
        // Resolved lazily on first use, which must come after setContentView in onCreate.
        findViewById(R.id.continue_button)
    }
    private val recyclerView: RecyclerView by lazy {
        findViewById(R.id.recycler_view)
    }
    private val bannerAdView: FrameLayout by lazy {
        findViewById(R.id.banner_ad_view)
    }

    /**
     * Kept as a single field instance so that removeCallbacks can match and drop exactly this
     * activity's pending start.
     */
    private val openMainRunnable = Runnable {
        startActivity(Intent(asActivity(), MainActivity::class.java))
    }

    /**
     * Seeded from the stored language in setupRecyclerView, then replaced by the tapped value
     * before that value is written back.
     */
    private var selectedLanguageCode: String? = null
    private val languageAdapter: LanguagesAdapter<Int, String, String> by lazy {
        // Built on first access in setupRecyclerView; the string key is handed to the adapter
        // unchanged.
        LanguagesAdapter(LanguageProvider.getLanguages(asActivity()), "KEY_APP_LANGUAGE_SELECTED")
    }

    /**
     * First accessed in setupBannerAd during onCreate, which creates the controller, initializes
     * it and starts loading ads. The later pause, resume and destroy calls reuse that same
     * instance.
     */
    private val bannerAdController: AdManager by lazy {
        AdManager
            .create(asActivity())
            .also {
                it.initialize()
                it.loadAds()
            }
    }

    /**
     * Runs the base back handling, then finishes this screen.
     */
    override fun onBackPressedHook() {
        super.onBackPressedHook()
        finish()
    }

    private fun navigateTo(cls: Class<*>) {
        val intent = Intent(asActivity(), cls)
        startActivity(intent)
    }

    private fun setupRecyclerView() {
        selectedLanguageCode = AppPreferences.instance().language
        recyclerView.layoutManager = LinearLayoutManager(asActivity())
        recyclerView.adapter = languageAdapter
    }

    private fun setupListeners() {
        languageAdapter.setCallback { view, position, value ->
            if (languageAdapter.currentSelectedPosition != position) {
                selectedLanguageCode = value
                AppPreferences.instance().languageSelected = position
                AppPreferences.instance().language = selectedLanguageCode
                recreateActivity()
            }
        }
        continueButton.setOnClickListener {
            AnimationLauncher.create(continueButton).startThen {
                AppPreferences.instance().isQuickSetupLanguage = true
                // The welcome flow comes first until its completed flag is stored.
                if (!AppPreferences.instance().isWelcomeCompleted) {
                    navigateTo(WelcomeActivity::class.java)
                } else {
                    // Removing first keeps at most one pending start: taps at 0 s and 1 s leave a
                    // single MainActivity launch at 4 s.
                    mainHandler.removeCallbacks(openMainRunnable)
                    mainHandler.postDelayed(openMainRunnable, 3000)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_languages)

        PackageChecker.applyFont(asActivity(), window.decorView, AppConfig.getFontResource())

        setupRecyclerView()
        setupListeners()
        setupBannerAd()
    }

    override fun onDestroy() {
        super.onDestroy()
        mainHandler.removeCallbacks(openMainRunnable)
        // Releases the banner controller that was created during onCreate.
        bannerAdController.destroy()
    }

    override fun onPause() {
        super.onPause()
        bannerAdController.pause()
    }

    override fun onResume() {
        super.onResume()
        bannerAdController.resume()
    }

    private fun setupBannerAd() {
        bannerAdController.showBanner(bannerAdView,
            object : BannerAdListener() {
                // Together with the handlers below, this shows the banner container only after an
                // ad loads, and hides it again on failure or close.
                override fun onAdFailed(error: String) {
                    super.onAdFailed(error)
                    bannerAdView.visibility = View.GONE
                }

                override fun onAdLoaded() {
                    super.onAdLoaded()
                    bannerAdView.visibility = View.VISIBLE
                }

                override fun onAdClosed() {
                    super.onAdClosed()
                    bannerAdView.visibility = View.GONE
                }
            })
        // Plays a random AnimationLauncher animation on the container right after the banner is
        // requested.
        AnimationLauncher.playRandom(bannerAdView)
    }

    private fun recreateActivity() {
        // runOnUiThread runs recreate at once when already on the main thread, and otherwise posts
        // it there.
        runOnUiThread { recreate() }
    }
}
