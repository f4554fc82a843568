/*
 * Shows a welcome screen on which the user accepts the terms before the app goes on. onCreate sets
 * the layout, adds the terms and privacy links to the accept text, binds the accept button and
 * loads a banner ad. Tapping accept needs a network connection. It then stores the welcome and
 * agreement flags in AppPreferences and sends the user to language selection, the permissions
 * screen or the main screen. The banner ad manager is created on first use and then follows the
 * activity's pause, resume and destroy callbacks.
 */
package com.garlevan.imagestovideo.ui.activity

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import com.garlevan.imagestovideo.R
import com.garlevan.imagestovideo.prefs.AppPreferences
import com.garlevan.imagestovideo.ui.perms.BasePermission
import com.garlevan.imagestovideo.view.TappableButton
import unnamed.AdManager
import unnamed.AnimationLauncher
import unnamed.AppConfig
import unnamed.BannerAdListener
import unnamed.BaseActivity2
import unnamed.DialogBuilder
import unnamed.DialogListener
import unnamed.NetworkChecker
import unnamed.PackageChecker
import unnamed.ResourceHelper
import unnamed.VideoUtils

class WelcomeActivity : BaseActivity2() {

    /**
     * Each lazy view lookup runs on first read and keeps that result, so these views must first be
     * read after setContentView in onCreate.
     */
    private val acceptCheckText by lazy {
        findViewById<TextView>(R.id.accept_check_text)
    }

    private val acceptButton by lazy {
        findViewById<TappableButton>(R.id.accept_button)
    }

    private val bannerView by lazy {
        findViewById<FrameLayout>(R.id.banner_ad_view)
    }

    /**
     * Built on first access, which onCreate triggers through loadBannerAd; prepare and bindTo run
     * only that once.
     */
    private val bannerAdManager by lazy {
        AdManager.create(getContext()).apply {
            prepare()
            bindTo()
        }
    }

    /**
     * After the base hook runs, the welcome screen is closed instead of staying in the back stack.
     */
    override fun onBackPressedHook() {
        super.onBackPressedHook()
        finish()
    }

    /**
     * Opens the given activity and then finishes this one, so back does not return to the welcome
     * screen.
     */
    private fun startActivityAndFinish(cls: Class<*>) {
        startActivity(Intent(getContext(), cls))
        finish()
    }

    private fun bindAcceptClick() {
        // The click runs in a fixed order: animation, network check, storing flags, then routing
        // by language setup and permission state.
        acceptButton.setOnClickListener {
            // Show star burst animation
            VideoUtils.showStarBurst(getContext(), it)

            val networkChecker = NetworkChecker.create(getContext())
            // With no connection the handler shows a toast and returns before the flags are
            // written, so the user can tap again once online.
            if (!networkChecker.isConnected) {
                Toast.makeText(getContext(), resources.getString(R.string.no_network_found_txt), Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }
            // The flags are stored before the language check, so acceptance is recorded on
            // both the language path and the permission path.
            acceptButton.showProgress()
            AppPreferences.instance().isWelcomeCompleted = true
            AppPreferences.instance().isUserConfirmAgreement = true

            // Does not selected default language?
            if (!AppPreferences.instance().isQuickSetupLanguage) {
                // The language path leaves at once and skips the permission check; progress stays
                // shown because this activity finishes.
                startActivityAndFinish(LanguagesActivity::class.java)
                return@setOnClickListener
            }

            // If language is selected before
            val permsGranted = BasePermission.verifyGranted(this)
            // Granted permissions lead to MainActivity after 3000 ms; otherwise
            // PermissionsActivity opens after 800 ms. Both runnables go through the shared
            // main-thread handler.
            if (permsGranted) {
                // Permissions already granted
                mainHandler.postDelayed(
                    Runnable {
                        launchMainActivity(this)
                    }, 3000
                )
            } else {
                // Need to accept/reject permissions
                mainHandler.postDelayed(
                    Runnable {
                        launchPermissionsActivity(this)
                    }, 800
                )
            }
        }
    }

    /**
     * Finds the terms and privacy labels inside acceptCheckText and turns each into a clickable
     * span styled with the accent color.
     */
    private fun setupTermsLinks() {
        // Set terms and conditions text and link
        val termsLabel = ResourceHelper.getString2(getContext(), R.string.terms_label)
        val privacyLabel = ResourceHelper.getString2(getContext(), R.string.privacy_policy_label)
        acceptCheckText.setLinkTextColor(Color.BLUE)

        val ctSpan1 = object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Show agreement dialog
                showAgreementDialog()
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = true
                // The text counts as pressed only while the view is pressed and has a selection;
                // the selected substring is then compared with the label. Without a selection,
                // selectionStart is -1 and the value is null.
                val pressedString = if (acceptCheckText.isPressed
                    && acceptCheckText.selectionStart != -1
                ) {
                    val text = acceptCheckText.text.toString()
                    text.substring(
                        acceptCheckText.selectionStart,
                        acceptCheckText.selectionEnd
                    )
                } else {
                    null
                }

                // When the selection exactly matches the terms label, the background is also set
                // to fully transparent; both branches use colorAccent for the text.
                if (pressedString == termsLabel) {
                    ds.bgColor = 0x00000000.toInt()
                    ds.color = ResourceHelper.getColor(getContext(), R.color.colorAccent)
                } else {
                    ds.color = ResourceHelper.getColor(getContext(), R.color.colorAccent)
                }
            }
        }
        val ctSpan2 = object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Show web page
                val countryCode = AppPreferences.instance().language
                // The URL is a relative path filled with the stored language, for example "en"
                // gives "android/privacy/videomaker/en"; a null language would be formatted as
                // "null".
                startActivity(
                    Intent(getContext(), WebViewActivity::class.java)
                        .putExtra(
                            "fast_web_view_title",
                            resources.getString(R.string.privacy_policy_label)
                        )
                        .putExtra(
                            "fast_web_view_url",
                            "android/privacy/videomaker/%1s".format(
                                countryCode
                            )
                        )
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = true
                val pressedString = if (acceptCheckText.isPressed
                    && acceptCheckText.selectionStart != -1
                ) {
                    val text = acceptCheckText.text.toString()
                    text.substring(
                        acceptCheckText.selectionStart,
                        acceptCheckText.selectionEnd
                    )
                } else {
                    null
                }

                if (pressedString == privacyLabel) {
                    ds.bgColor = 0x00000000.toInt()
                    ds.color = ResourceHelper.getColor(getContext(), R.color.colorAccent)
                } else {
                    ds.color = ResourceHelper.getColor(getContext(), R.color.colorAccent)
                }
            }
        }
        // Labels and spans are matched by index, so the two arrays must keep the same order and
        // length.
        PackageChecker.setLinks(
            acceptCheckText,
            arrayOf(termsLabel, privacyLabel),
            arrayOf(ctSpan1, ctSpan2)
        )
    }

    /**
     * Reading bannerAdManager here creates it. The listener shows the banner once an ad loads and
     * hides it when loading fails or the ad is closed.
     */
    private fun loadBannerAd() {
        val bannerAdView = bannerView
        bannerAdManager.loadInto(bannerAdView, object : BannerAdListener() {
            override fun onAdFailed(errMsg: String) {
                super.onAdFailed(errMsg)
                bannerView.visibility = View.GONE
            }

            override fun onAdLoaded() {
                super.onAdLoaded()
                bannerView.visibility = View.VISIBLE
            }

            override fun onAdClosed() {
                super.onAdClosed()
                bannerView.visibility = View.GONE
            }
        })
        // The animation starts right away on the container, without waiting for an ad to load.
        AnimationLauncher.playRandom(bannerView)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before the steps below, because they read the lazily found views from this
        // layout.
        setContentView(R.layout.activity_welcome)

        // Sets the enter and exit animations for the switch to this screen.
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out)

        // Set terms and conditions text and link
        setupTermsLinks()

        // Bind accept button click event
        bindAcceptClick()

        // Load banner AD
        loadBannerAd()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the ad manager created in loadBannerAd; pause and resume below are passed on to
        // it in the same way.
        bannerAdManager.release()
    }

    override fun onPause() {
        super.onPause()
        bannerAdManager.pause()
    }

    override fun onResume() {
        super.onResume()
        bannerAdManager.resume()
    }

    /**
     * Show Agreement Dialog
     */
    private fun showAgreementDialog() {
        // Any Throwable while the dialog is built or filled is caught and only printed, so a
        // failure leaves no crash and may leave the dialog partly set up.
        try {
            val privacyLabel = ResourceHelper.getString2(getContext(), R.string.privacy_policy_label)
            // The privacy label is inserted into the message, so setLinks below can find it in the
            // text and make it clickable.
            val formatedMsg = ResourceHelper.getString2(getContext(), R.string.dialog_agreement_msg)
                .format(privacyLabel)
            val dialogView: View
            val agreementMsgTextView: TextView

            // Build dialog view
            dialogView = layoutInflater.inflate(R.layout.dialog_agreement, null)
            // The dialog is shown with the inflated view before its message text is filled in; the
            // view reference is kept so it can still be changed after showing.
            DialogBuilder.create(getContext())
                .setCustomView(dialogView)
                .setPositiveText(ResourceHelper.getString2(getContext(), R.string.ok_label))
                .setCancelable(true)
                .setListener(AgreementDialogListener())
                .loadFromArguments()
                .also {
                    it.show()
                }

            agreementMsgTextView = dialogView.findViewById(R.id.agreement_msg_text)
            // The posted runnable runs after this method returns on the main thread, so the font
            // is applied once the text and links below have been set.
            dialogView.post {
                showConsentForm(dialogView)
            }
            agreementMsgTextView.text = formatedMsg
            // Without LinkMovementMethod, taps would not reach the ClickableSpan onClick.
            agreementMsgTextView.movementMethod = LinkMovementMethod.getInstance()
            agreementMsgTextView.setLinkTextColor(Color.BLACK)
            val privacySpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // Show web page
                    val countryCode = AppPreferences.instance().language
                    startActivity(
                        Intent(getContext(), WebViewActivity::class.java)
                            .putExtra(
                                "fast_web_view_title",
                                resources.getString(R.string.privacy_policy_label)
                            )
                            .putExtra(
                                "fast_web_view_url",
                                "android/privacy/videomaker/%1s".format(
                                    countryCode
                                )
                            )
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    )
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = true
                    val pressedString = if (agreementMsgTextView.isPressed
                        && agreementMsgTextView.selectionStart != -1
                    ) {
                        val str = agreementMsgTextView.text.toString()
                        str.substring(
                            agreementMsgTextView.selectionStart,
                            agreementMsgTextView.selectionEnd
                        )
                    } else {
                        null
                    }

                    // Unlike the activity's spans, both branches here only set colorAccent and
                    // leave the background unchanged.
                    if (pressedString == privacyLabel) {
                        ds.color = ResourceHelper.getColor(getContext(), R.color.colorAccent)
                    } else {
                        ds.color = ResourceHelper.getColor(getContext(), R.color.colorAccent)
                    }
                }
            }

            // Only the privacy label becomes a link in the dialog; tapping it opens the same web
            // page as the activity's privacy link.
            PackageChecker.setLinks(
                agreementMsgTextView,
                arrayOf(privacyLabel),
                arrayOf(privacySpan)
            )
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    private fun showConsentForm(dialogView: View) {
        // Apply font to dialog view
        PackageChecker.applyFont(getContext(), dialogView, AppConfig.fontResource)
    }

    /**
     * Hands each dialog event to the DialogListener defaults; only onDismiss adds its own step.
     */
    private class AgreementDialogListener : DialogListener {
        override fun onShow(di: DialogInterface) {
            super.onShow(di)
        }

        override fun onCancel(di: DialogInterface) {
            super.onCancel(di)
        }

        override fun onDismiss(dialogInterface: DialogInterface?) {
            super.onDismiss(dialogInterface)

            // The interface may be null here, so dismiss is called only when one is passed.
            dialogInterface?.dismiss()
        }

        override fun onButtonClick(di: DialogInterface, btn: Int) {
            super.onButtonClick(di, btn)
        }
    }

    companion object {
        /**
         * One handler on the main looper is shared by all instances, so the delayed launches from
         * the accept click run on the UI thread.
         */
        private val mainHandler = Handler(Looper.getMainLooper())

        @JvmStatic
        private fun launchMainActivity(self: WelcomeActivity) {
            self.startActivity(Intent(self, MainActivity::class.java))
            self.finish()
        }

        @JvmStatic
        private fun launchPermissionsActivity(self: WelcomeActivity) {
            // Progress is hidden before leaving, then the permissions screen replaces this
            // activity.
            self.acceptButton.hideProgress()
            self.startActivityAndFinish(PermissionsActivity::class.java)
        }
    }
}
