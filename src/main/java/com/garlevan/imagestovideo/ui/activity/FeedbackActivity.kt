/*
 * Presents a feedback form with subject and description fields, a banner ad, and a toolbar menu
 * item that shows a bouncing ad icon. Submitting checks both fields and passes them to an email
 * sender, with the submit button disabled while that call runs. One lazily created AdManager
 * follows the activity's resume, pause and destroy callbacks and serves three ads: the banner, the
 * interstitial shown on back navigation, and the ad launched a second after the menu icon is
 * tapped. Back navigation does not finish the activity itself; the screen closes only when the
 * interstitial is dismissed or fails to load or show.
 */
package com.garlevan.imagestovideo.ui.activity

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.garlevan.imagestovideo.R
import com.garlevan.imagestovideo.view.CenteredToolbar
import com.garlevan.imagestovideo.view.TappableButton
import unnamed.AdListenerBase
import unnamed.AdManager
import unnamed.AnimationLauncher
import unnamed.AppConfig
import unnamed.BannerAdListener
import unnamed.BaseActivity2
import unnamed.PackageChecker
import unnamed.PlaybackSettings
import unnamed.ResourceHelper
import unnamed.RewardedAdListener
import unnamed.SocialIntents
import unnamed.TextChecks
import unnamed.VideoUtils
import unnamed.showBottomSheet

class FeedbackActivity : BaseActivity2() {

    /**
     * Views are found lazily, so none of them may be touched before setContentView in onCreate has
     * run.
     */
    private val toolbar: CenteredToolbar by lazy {
        findViewById(R.id.toolbar)
    }
    /**
     * Inflated with no parent, so it stays outside the layout until onCreateOptionsMenu sets it as
     * the menu item's action view, while onCreate already starts its bounce animation.
     */
    private val adView: ImageView by lazy {
        val layoutInflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        layoutInflater.inflate(R.layout.animated_ad_view, null) as ImageView
    }

    private val edtSubject: EditText by lazy {
        findViewById(R.id.issue_subject)
    }

    private val edtDescription: EditText by lazy {
        findViewById(R.id.issue_description)
    }

    private val cbCheckedincludelog: CheckBox by lazy {
        findViewById(R.id.log_checked)
    }

    private val submitButton: TappableButton by lazy {
        findViewById(R.id.submit_button)
    }

    private val mBannerView: FrameLayout by lazy {
        findViewById(R.id.banner_ad_view)
    }

    /**
     * Created on first use from this activity; the lifecycle overrides below forward each state
     * change to it.
     */
    private val adController: AdManager by lazy {
        AdManager.getInstance(asActivity())
    }

    // Leaving the screen goes through an interstitial first
    override fun onBackPressedHook() {
        // The activity is not finished here; finish runs later from the interstitial listener's
        // callbacks.
        super.onBackPressedHook()
        loadInterstitial()
    }

    /**
     * Enabled means full opacity, a click listener that calls sendFeedback and no progress
     * indicator; disabled means 0.4 alpha, no listener, so further taps do nothing, and a visible
     * progress indicator.
     */
    private fun setSubmitEnabled(enabled: Boolean) {
        if (enabled) {
            submitButton.alpha = 1.0F
            submitButton.setOnClickListener { sendFeedback() }
            submitButton.hideProgress()
        } else {
            submitButton.alpha = 0.4F
            submitButton.setOnClickListener(null)
            submitButton.showProgress()
        }
    }

    private fun setupAdFlagListener() {
        adView.setOnClickListener { v: View? ->
            VideoUtils.showStarBurst(asActivity(), v)
            // The 1000 ms delay lets the star burst play before the ad request; the runnable runs
            // on the shared main-looper handler.
            mainHandler.postDelayed({ loadAdWithFallback(this) }, 1000L)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback)
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out)
        // On API 27 and above, autofill is turned off for the whole view tree, so the form fields
        // get no autofill suggestions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            window.decorView.importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS
        }
        PackageChecker.styleWindow(
            asActivity(), window.decorView, AppConfig.getFontResource()
        )
        // A failure to start the infinite bounce is printed and ignored, so the screen still
        // opens.
        try {
            YoYo.with(Techniques.Bounce).duration(700).repeat(YoYo.INFINITE).playOn(adView)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        setupToolbar()
        setupAdFlagListener()
        loadBannerAd()
        // Called last so the submit button starts with its click listener attached.
        setSubmitEnabled(true)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The item uses id 0 so the next line can find it again; its visibility reflects
        // PlaybackSettings.isActive at the moment the menu is built.
        menu.add(
            Menu.NONE,
            0,
            Menu.NONE,
            resources.getString(R.string.ad_flag)
        ).setIcon(R.drawable.ic_ads).setVisible(PlaybackSettings.isActive)
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        // The bouncing ImageView takes the place of the icon, so taps go to the listener set in
        // setupAdFlagListener.
        menu.findItem(0).actionView = adView
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        adController.onDestroyed()
    }

    override fun onPause() {
        super.onPause()
        adController.onPaused()
    }

    override fun onResume() {
        super.onResume()
        adController.onResumed()
    }

    /**
     * Each step checks supportActionBar for null on its own; if it is null, the toolbar keeps no
     * up arrow or title.
     */
    private fun setupToolbar() {
        setSupportActionBar(toolbar)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
        if (supportActionBar != null) {
            supportActionBar!!.setHomeAsUpIndicator(
                ResourceHelper.getDrawable(
                    asActivity(), R.drawable.ic_return_arrow
                )
            )
        }
        if (supportActionBar != null) {
            supportActionBar!!.title = ResourceHelper.getString2(this, R.string.feedback_label)
        }
    }

    private fun loadBannerAd() {
        // Banner visibility follows the ad: hidden on failure, shown on load, and hidden again
        // once it is clicked.
        adController.loadBanner(mBannerView, object : BannerAdListener() {
            override fun onAdFailedToLoad(reason: String) {
                super.onAdFailedToLoad(reason)
                mBannerView.visibility = View.GONE
            }

            override fun onAdLoaded() {
                super.onAdLoaded()
                mBannerView.visibility = View.VISIBLE
            }

            override fun onAdClicked() {
                super.onAdClicked()
                mBannerView.visibility = View.GONE
            }
        })
        // The animation starts right after the request, before it is known whether the banner will
        // load.
        AnimationLauncher.playRandom(mBannerView)
    }

    /**
     * Dismissal, load failure and show failure all finish the activity, so a back press closes the
     * screen whether or not the interstitial appears.
     */
    private fun loadInterstitial() {
        adController.loadInterstitialAd(
            asActivity(),
            listener = object : AdListenerBase() {
                override fun onAdDismissed() {
                    super.onAdDismissed()
                    finishActivity()
                }

                override fun onAdFailedToLoad(reason: String) {
                    super.onAdFailedToLoad(reason)
                    finishActivity()
                }

                override fun onAdFailedToShow(reason: String) {
                    super.onAdFailedToShow(reason)
                    finishActivity()
                }
            })
    }

    private fun finishActivity() {
        finish()
    }

    /**
     * Checks run in a fixed order: if both fields are empty, one combined message is shown;
     * otherwise the first empty field is reported. Each case returns before sending, so subject
     * "Crash" with an empty description shows only the description message.
     */
    private fun sendFeedback() {
        try {
            val issueSubject = edtSubject.text.toString()
            val issueDescription = edtDescription.text.toString()
            TextChecks.isEmptyText(issueSubject)
            if (TextChecks.isEmptyText(issueSubject) && TextChecks.isEmptyText(issueDescription)) {
                Toast
                    .makeText(
                        asActivity(),
                        ResourceHelper.getString2(this, R.string.enter_valid_fields_required_text),
                        Toast.LENGTH_LONG
                    )
                    .show()
                return
            }
            if (TextChecks.isEmptyText(issueSubject)) {
                Toast
                    .makeText(
                        asActivity(),
                        ResourceHelper.getString2(
                            this, R.string.enter_valid_subject_field_required_text
                        ),
                        Toast.LENGTH_LONG
                    )
                    .show()
                return
            }
            if (TextChecks.isEmptyText(issueDescription)) {
                Toast
                    .makeText(
                        asActivity(),
                        ResourceHelper.getString2(
                            this, R.string.enter_valid_describe_field_required_text
                        ),
                        Toast.LENGTH_LONG
                    )
                    .show()
                return
            }
            // The button is disabled for the length of the sendEmail call and enabled again once
            // it returns; if the call throws, the catch below prints the error and the button
            // stays disabled.
            setSubmitEnabled(false)
            SocialIntents.sendEmail(
                asActivity(),
                arrayOf("support@mail.example"),
                issueSubject,
                issueDescription
            )
            setSubmitEnabled(true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {

        /**
         * A single main-looper handler is shared by all instances, so delayed ad requests always
         * run on the UI thread.
         */
        private val mainHandler = Handler(Looper.getMainLooper())

        // The "fan" network shows an interstitial, every other network a rewarded ad
        private fun loadAdWithFallback(activity: FeedbackActivity) {
            // The match ignores case, so "FAN" also selects the interstitial path.
            if (PlaybackSettings.networkName.equals("fan", ignoreCase = true)) {
                // Only load failure is overridden here, and it opens the bottom sheet in place of
                // the ad; the other callbacks keep the base listener's behaviour.
                activity.adController.loadInterstitialAd(
                    activity.asActivity(),
                    listener = object : AdListenerBase() {
                        override fun onAdFailedToLoad(reason: String) {
                            super.onAdFailedToLoad(reason)
                            showBottomSheet(activity.asActivity())
                        }
                    }
                )
            } else {
                // Mirrors the interstitial branch: a rewarded ad that fails to load falls back to
                // the same bottom sheet.
                activity.adController.showRewardedAd(
                    activity.asActivity(),
                    object : RewardedAdListener() {
                        override fun onAdFailedToLoad(reason: String) {
                            super.onAdFailedToLoad(reason)
                            showBottomSheet(activity.asActivity())
                        }
                    }
                )
            }
        }
    }
}
