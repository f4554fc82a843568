/*
 * Runs a settings screen where two switches write straight to AppPreferences, two rows open the
 * language and clear-cache dialogs, and ads are tried in a chain. onCreate loads the layout, then
 * asks AdManager for a native ad. If that fails, the in-app native view is tried, and
 * NativeAdListener2 falls back to a banner on error. The loading indicator and three ad containers
 * are shared state whose visibility each callback changes. A back press leads to an interstitial,
 * and finish runs only from its callbacks.
 */
package com.garlevan.imagestovideo.ui.activity

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.obriria.inapp.view.InAppNativeAdView
import com.google.android.material.snackbar.Snackbar
import com.garlevan.imagestovideo.R
import com.garlevan.imagestovideo.prefs.AppPreferences
import com.garlevan.imagestovideo.ui.adapter.SingleChoiceAdapter
import com.garlevan.imagestovideo.ui.listener.OnSingleChoiceItemsSelectedListener
import com.garlevan.imagestovideo.view.CenteredToolbar
import unnamed.AdListenerBase
import unnamed.AdManager
import unnamed.AnimationLauncher
import unnamed.AppConfig
import unnamed.AppGithubAuth
import unnamed.BannerAdListener
import unnamed.BaseActivity2
import unnamed.DialogBuilder
import unnamed.Logger
import unnamed.LanguageProvider
import unnamed.NativeCallback
import unnamed.PackageChecker
import unnamed.PlaybackSettings
import unnamed.ResourceHelper
import unnamed.RewardedAdListener
import unnamed.VideoUtils
import unnamed.showBottomSheet

class SettingsActivity : BaseActivity2(), View.OnClickListener {
    companion object {
        /**
         * Shared by all instances and bound to the main looper, so the posted fallback and the
         * delayed showAd run on the UI thread.
         */
        private val handler: Handler = Handler(Looper.getMainLooper())
    }

    private val toolbar: CenteredToolbar by lazy { findViewById(R.id.toolbar) }
    /**
     * Inflated without a parent so it can become the menu item's action view. It is first accessed
     * in setupListeners, which attaches the click listener and the bounce animation.
     */
    private val animatedAdView: ImageView by lazy {
        val layoutInflater =
            getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        layoutInflater.inflate(R.layout.animated_ad_view, null) as ImageView
    }

    private val snackView: LinearLayout by lazy { findViewById(R.id.snack_view) }
    private val clearCacheLayout: LinearLayout by lazy { findViewById(R.id.layout_clear_cache) }
    private val changeLanguageLayout: LinearLayout by lazy { findViewById(R.id.layout_change_language) }
    private val darkModeSwitch: SwitchCompat by lazy { findViewById(R.id.switch_dark_mode) }
    private val pushNotificationSwitch: SwitchCompat by lazy { findViewById(R.id.switch_push_notification) }
    private val languageText: TextView by lazy { findViewById(R.id.language_text) }
    private val languagesAdapter: SingleChoiceAdapter<Int, String, String> by lazy {
        SingleChoiceAdapter(
            this.asActivity(),
            LanguageProvider.getLanguages(this.asActivity()), "KEY_APP_LANGUAGE_SELECTED"
        )
    }
    /**
     * Internal so NativeAdListener2 can change these containers. Like every lazy view here, they
     * resolve with findViewById and work only after setContentView.
     */
    internal val loadingIndicator: View by lazy { findViewById(R.id.loading_indicator_view) }
    internal val mNativeAdView: FrameLayout by lazy { findViewById(R.id.native_view) }
    internal val mBannerView: FrameLayout by lazy { findViewById(R.id.banner_ad_view) }
    internal val inAppNativeView: InAppNativeAdView by lazy { findViewById(R.id.inapp_native_view) }
    private val adManager: AdManager by lazy {
        AdManager.create(this.asActivity())
    }

    /**
     * setContentView must come before the setup steps, because every view property is looked up
     * lazily on first access.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out)
        setContentView(R.layout.activity_settings)
        PackageChecker.applyFont(this.asActivity(), this.window.decorView, AppConfig.fontResource)
        setupToolbar()
        setupListeners()
        setupPreferences()
        loadNativeAd()
    }

    private fun setupToolbar() {
        setSupportActionBar(toolbar)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        supportActionBar?.setTitle(R.string.settings_label)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_return_arrow)
    }

    /**
     * onClick has no branch for the two switches, so clicks on them do nothing there. Their state
     * is saved by the checked-change listeners in setupPreferences.
     */
    private fun setupListeners() {
        darkModeSwitch.setOnClickListener(this)
        pushNotificationSwitch.setOnClickListener(this)
        clearCacheLayout.setOnClickListener(this)
        changeLanguageLayout.setOnClickListener(this)

        animatedAdView.setOnClickListener(this)
        // The bounce repeats without end at 700 ms per cycle. Any Throwable from starting it is
        // only printed, so the screen still opens.
        try {
            YoYo.with(Techniques.Bounce)
                .duration(700)
                .repeat(YoYo.INFINITE)
                .playOn(animatedAdView)
        } catch (th: Throwable) {
            th.printStackTrace()
        }
    }

    private fun setupPreferences() {
        // The stored value is applied before each listener is attached, so the initial state is
        // not written back to preferences.
        pushNotificationSwitch.isChecked = AppPreferences.instance().isFcmPushNotification
        pushNotificationSwitch.setOnCheckedChangeListener { _, isChecked ->
            AppPreferences.instance().isFcmPushNotification = isChecked
        }
        darkModeSwitch.isChecked = AppPreferences.instance().isThemeDarkMode
        darkModeSwitch.setOnCheckedChangeListener { _, isChecked ->
            AppPreferences.instance().isThemeDarkMode = isChecked
        }

        languageText.text = languagesAdapter.getEntry()
    }

    /**
     * The AdManager native ad succeeded: only mNativeAdView stays visible, and both fallbacks are
     * hidden.
     */
    private fun handleNativeLoadSuccess() {
        inAppNativeView.visibility = View.GONE
        mNativeAdView.visibility = View.VISIBLE
        mBannerView.visibility = View.GONE
        loadingIndicator.visibility = View.GONE
        Logger.verbose("ADMOB_LOAD_NATIVE", "onAdLoaded()")
    }

    /**
     * First step of the chain. On failure the in-app fallback is posted to the main handler
     * instead of being called directly, so it runs in a later loop pass on the UI thread.
     */
    private fun loadNativeAd() {
        adManager.loadNative(
            this.asActivity(), mNativeAdView,
            listener = object : NativeCallback() {
                override fun onAdFailedToLoad(err: String?) {
                    super.onAdFailedToLoad(err)
                    handler.post { loadInAppNativeAd() }
                    Logger.verbose("ADMOB_LOAD_NATIVE", err.toString())
                }

                override fun onAdLoaded() {
                    super.onAdLoaded()
                    handleNativeLoadSuccess()
                }
            })
    }

    /**
     * Second step: an AppGithubAuth built from AppConfig values and a fixed path, with
     * NativeAdListener2 reporting the outcome back into this activity.
     */
    private fun loadInAppNativeAd() {
        inAppNativeView.load(AppGithubAuth(AppConfig.firstValue,
            AppConfig.thirdValue,
            AppConfig.fourthValue,
            AppConfig.fifthValue,
            "android/inappad/videomaker"),
            NativeAdListener2(this))
    }

    /**
     * Adds one item with group, id and order 0, visible only when PlaybackSettings.isActive.
     * findItem(0) looks it up again to install animatedAdView, so taps reach that view's click
     * listener.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val item = menu.add(0, 0, 0, resources.getString(R.string.ad_flag))
        item.setIcon(R.drawable.ic_ads).setVisible(PlaybackSettings.isActive).setShowAsAction(0x00000002)
        menu.findItem(0).actionView = animatedAdView
        return true
    }


    /**
     * Last step, called by NativeAdListener2. Success shows the banner and hides mNativeAdView.
     * Failure hides the banner and leaves the in-app view's visibility unchanged. The random
     * animation starts right after the request, without waiting for the load.
     */
    fun loadBannerAd() {
        adManager.loadBanner(mBannerView, object : BannerAdListener() {
            override fun onAdLoaded() {
                super.onAdLoaded()
                loadingIndicator.visibility = View.GONE
                mNativeAdView.visibility = View.GONE
                mBannerView.visibility = View.VISIBLE
            }

            override fun onAdImpression() {
                super.onAdImpression()
                loadingIndicator.visibility = View.GONE
            }

            override fun onAdFailedToLoad(err: String?) {
                super.onAdFailedToLoad(err)
                loadingIndicator.visibility = View.GONE
                mBannerView.visibility = View.GONE
            }
        })
        AnimationLauncher.playRandom(mBannerView)
    }

    /**
     * Every outcome closes the screen: ad closed, failed to show, or failed to load. That makes
     * this the path by which a back press finishes the activity.
     */
    private fun showInterstitial() {
        adManager.showInterstitial(this.asActivity(), callback = object : AdListenerBase() {
            override fun onAdFailedToShow(errMessage: String?) {
                super.onAdFailedToShow(errMessage)
                closeActivity()
            }

            override fun onAdClosed() {
                super.onAdClosed()
                closeActivity()
            }

            override fun onAdFailedToLoad(err: String?) {
                super.onAdFailedToLoad(err)
                closeActivity()
            }
        })
    }

    /**
     * actionStr is a string resource id, or -1 for no action button. Any other id adds an action
     * that restarts the app. For example, ClearCacheListener passes -1 and gets a plain message,
     * while the language dialog passes R.string.restart_label.
     */
    internal fun showSnackbar(actionStr: Int, msg: Int) {
        // Create the Snackbar
        val snackbar = Snackbar.make(window.decorView, ResourceHelper.getString(this.asActivity(), msg), Snackbar.LENGTH_LONG)
        snackbar.view.setBackgroundColor(ResourceHelper.getColor(this.asActivity(), R.color.colorWhite))
        if (actionStr != -1) {
            snackbar.setAction(ResourceHelper.getString(this.asActivity(), actionStr), View.OnClickListener {
                VideoUtils.restartApp(this.asActivity())
            })
            snackbar.setActionTextColor(ResourceHelper.getColor(this.asActivity(), R.color.colorPrimary))
        }
        // Get the Snackbar's layout view
        val layout = snackbar.view
        // Style the text
        val textView = layout.findViewById<TextView>(R.id.snackbar_text)
        textView.setTextSize(15f)
        textView.setTextColor(ResourceHelper.getColor(this.asActivity(), R.color.colorBlackLight))
        snackView.addView(snackbar.view)
        PackageChecker.applyFont(this.asActivity(), layout, AppConfig.fontResource)
        snackbar.show()
    }

    fun closeActivity() {
        finish()
    }

    override fun onBackPressedHook() {
        super.onBackPressedHook()
        showInterstitial()
    }

    /**
     * Builds the dialog body in code: a ListView backed by languagesAdapter inside a
     * RelativeLayout, scrolled to the stored languageSelected index.
     */
    private fun showLanguageDialog() {
        val viewDialogChoice = DialogBuilder.create(this.asActivity())
        viewDialogChoice.setTitle(ResourceHelper.getString(this.asActivity(), R.string.language_label))


        val rootLayout = RelativeLayout(this.asActivity())
        rootLayout.setPadding(5, 0, 5, 0)
        rootLayout.setLayoutParams(RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))

        val listView = ListView(this.asActivity())
        listView.setDividerHeight(2)
        val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.topMargin = ResourceHelper.getDimensionPixelSize(this.asActivity(), R.dimen._5sdp)
        listView.setLayoutParams(params)
        listView.setAdapter(languagesAdapter)
        listView.setSelection(AppPreferences.instance().languageSelected)

        languagesAdapter.setOnSingleChoiceItemsSelectedListener(object : OnSingleChoiceItemsSelectedListener<String> {
            override fun onSelected(position: Int, key: String?, value: String) {
                // Choosing the adapter's current position does nothing and leaves the dialog open.
                // Any other choice saves both the language value and its position, updates the
                // label, offers a restart and closes the dialog.
                if (languagesAdapter.currentSelectedPosition != position) {
                    showSnackbar(R.string.restart_label, R.string.restart_to_apply_change_label)
                    AppPreferences.instance().language = value
                    AppPreferences.instance().languageSelected = position
                    languageText.text = key
                    viewDialogChoice.dismiss()
                }
            }
        })
        rootLayout.addView(listView)
        viewDialogChoice.setCustomView(rootLayout)
        viewDialogChoice.setCancelable(true)
        viewDialogChoice.loadFromArguments()
        viewDialogChoice.show()
    }

    private fun showClearCacheDialog() {
        val dialog = DialogBuilder.create(this.asActivity())
        dialog.setTitle(ResourceHelper.getString(this.asActivity(), R.string.clear_cache_label))
        dialog.setMessage(ResourceHelper.getString(this.asActivity(), R.string.clear_cache_msg))
        dialog.setPositiveText(ResourceHelper.getString(this.asActivity(), R.string.ok_label))
        dialog.setNegativeText(ResourceHelper.getString(this.asActivity(), R.string.no_label))
        dialog.setCancelable(true)
        // The listener gets this dialog so either button can dismiss it. It gets this activity for
        // cacheDir and showSnackbar.
        dialog.setListener(ClearCacheListener(dialog, this))
        dialog.loadFromArguments()
        dialog.show()
    }

    /**
     * Views are matched by reference. For example, a tap on animatedAdView plays the star burst at
     * once and runs showAd 1000 ms later through the shared handler.
     */
    override fun onClick(v: View?) {
        if (v == clearCacheLayout) {
            showClearCacheDialog()
        } else if (v == changeLanguageLayout) {
            showLanguageDialog()
        } else if (v == animatedAdView) {
            VideoUtils.showStarBurst(this.asActivity(), v)
            handler.postDelayed({ this.showAd() }, 1000)
        }
    }

    /**
     * The AdManager is destroyed, paused and resumed together with the activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        adManager.destroy()
    }

    override fun onPause() {
        super.onPause()
        adManager.pause()
    }

    override fun onResume() {
        super.onResume()
        adManager.resume()
    }


    /**
     * The network name picks the ad type. "fan", compared ignoring case, gets an interstitial, and
     * any other name gets a rewarded ad. If either fails to load, the bottom sheet is shown
     * instead.
     */
    private fun showAd() {
        if (PlaybackSettings.networkName.equals("fan", ignoreCase = true)) {
            adManager.showInterstitial(this.asActivity(), callback = object : AdListenerBase() {
                override fun onAdFailedToLoad(err: String?) {
                    super.onAdFailedToLoad(err)
                    // The qualified this is needed because a plain this here is the listener
                    // object.
                    showBottomSheet(this@SettingsActivity.asActivity())
                }
            })
        } else {
            adManager.showRewarded(this.asActivity(), object : RewardedAdListener() {
                override fun onAdFailedToLoad(err: String?) {
                    super.onAdFailedToLoad(err)
                    showBottomSheet(this@SettingsActivity.asActivity())
                }
            })
        }
    }
}
