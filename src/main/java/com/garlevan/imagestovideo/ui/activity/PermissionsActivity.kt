/*
 * Screen that asks for permissions before the main screen, with allow and deny buttons, a
 * rationale text, terms and privacy links and a banner ad. The allow button leads through
 * GrantedAction, which either navigates at once or calls permissionRequester. On a grant, the
 * requester plays a check animation, and its finish callback, permissionCallback, opens
 * MainActivity. Views are looked up lazily and shared with the helper classes, which therefore
 * rely on onCreate having set the layout. mainHandler carries the delayed steps onto the main
 * thread.
 */
package com.garlevan.imagestovideo.ui.activity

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
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.garlevan.imagestovideo.R
import com.garlevan.imagestovideo.VideoCreatorApp
import com.garlevan.imagestovideo.prefs.AppPreferences
import com.garlevan.imagestovideo.view.TappableButton
import unnamed.AdManager
import unnamed.AnimatableStarter
import unnamed.AnimationLauncher
import unnamed.AppConfig
import unnamed.BannerAdListener
import unnamed.BaseActivity2
import unnamed.DialogBuilder
import unnamed.PackageChecker
import unnamed.ResourceHelper

class PermissionsActivity : BaseActivity2() {

    companion object {

        /**
         * Shared by GrantedAction, PermissionsRequester and permissionCallback; posted runnables
         * run on the main thread, so they may touch views.
         */
        @JvmStatic
        val mainHandler = Handler(Looper.getMainLooper())

    }

    /**
     * Each view is found on first access, so none of these may be read before setContentView in
     * onCreate, and the same instance is reused afterwards. This one holds the terms and privacy
     * links, and its pressed state drives their colouring.
     */
    val mCheckAcceptTextView: TextView by lazy { findViewById(R.id.checkBoxAcceptText) }

    val permissionLabelText: TextView by lazy { findViewById(R.id.permission_label_text) }

    val permissionBodyText: TextView by lazy { findViewById(R.id.permission_body_text) }

    val allowAccessButton: TappableButton by lazy { findViewById(R.id.allow_access_button) }

    val denyAccessButton: TappableButton by lazy { findViewById(R.id.deny_access_button) }

    val alertParent: LinearLayout by lazy { findViewById(R.id.alert_parent) }

    val permissionLogo: ImageView by lazy { findViewById(R.id.permission_logo) }

    private val mBannerView: FrameLayout by lazy { findViewById(R.id.banner_ad_view) }

    /**
     * Created on first use, which is loadBannerAd during onCreate, so initialize and preloadAds
     * run once and the lifecycle overrides act on that same instance.
     */
    private val bannerAd: AdManager by lazy {
        AdManager.create(asActivity()).apply {
            initialize()
            preloadAds()
        }
    }

    /**
     * Built while the activity is constructed, before onCreate, from the inherited
     * activityResultLauncher; results come back to it through onRequestPermissionsResult.
     */
    val permissionRequester = PermissionsRequester(
        activity = this,
        appCompatActivity = asActivity(),
        activityResultLauncher = activityResultLauncher
    )

    /**
     * Passed by PermissionsRequester to the AnimatableStarter that plays the check animation after
     * a grant.
     */
    val permissionCallback: AnimatableStarter.Callback2 = object : AnimatableStarter.Callback2 {

        // Refreshes the music list right away, then after 1000 ms stops the allow button's
        // progress, opens MainActivity and finishes this screen.
        override fun onFinished() {
            VideoCreatorApp.getInstance().refreshMusicList()
            mainHandler.postDelayed({
                allowAccessButton.hideProgress()
                startActivity(Intent(asActivity(), MainActivity::class.java))
                finish()
            }, 1000)
        }

    }

    /**
     * Back closes this activity and those below it in the same affinity instead of returning to an
     * earlier screen.
     */
    override fun onBackPressedHook() {
        super.onBackPressedHook()
        finishAffinity()
    }

    /**
     * Finishing after the start leaves this screen off the back stack.
     */
    fun navigateTo(activityClass: Class<*>) {
        startActivity(
            Intent(
                asActivity(),
                activityClass
            )
        )
        finish()
    }

    /**
     * Each click creates a fresh action object and passes it to the button's launch animation via
     * startThen.
     */
    fun setupButtons() {
        allowAccessButton.setOnClickListener {
            AnimationLauncher.create(allowAccessButton).startThen(GrantedAction(this))
        }
        denyAccessButton.setOnClickListener {
            AnimationLauncher.create(denyAccessButton).startThen(DeniedAction(this))
        }
    }

    /**
     * The container becomes visible only once an ad has loaded and is hidden again on failure or
     * close, so no empty slot stays on screen.
     */
    private fun loadBannerAd() {
        bannerAd.loadBanner(
            mBannerView,
            object :
                BannerAdListener() {
                override fun onAdFailed(error: String?) {
                    super.onAdFailed(error)
                    mBannerView.visibility = View.GONE
                }

                override fun onAdLoaded() {
                    super.onAdLoaded()
                    mBannerView.visibility = View.VISIBLE
                }

                override fun onAdClosed() {
                    super.onAdClosed()
                    mBannerView.visibility = View.GONE
                }
            }
        )
        AnimationLauncher.playRandom(mBannerView)
    }

    /**
     * Substitutes the app title into the rationale format string, then makes the terms and privacy
     * labels in the accept text clickable. The label array and the span array are in the same
     * order, terms first.
     */
    private fun setupAcceptText() {
        val termsLabel = resources.getString(R.string.terms_label)
        val privacyPolicyLabel = resources.getString(R.string.privacy_policy_label)
        permissionBodyText.text = String.format(
            ResourceHelper.getString(
                asActivity(),
                R.string.permission_storage_rationale_msg
            ), ResourceHelper.getString(
                asActivity(),
                R.string.app_title
            )
        )
        mCheckAcceptTextView.apply {
            setLinkTextColor(Color.WHITE)
        }
        PackageChecker.setLinks(
            mCheckAcceptTextView,
            arrayOf(termsLabel, privacyPolicyLabel),
            arrayOf(object : ClickableSpan() {
                // Tapping the terms label opens the agreement dialog rather than a web page.
                override fun onClick(widget: View) {
                    showAgreementDialog()
                }

                // Keeps the link underlined in primary colour. If the text view is pressed and its
                // selection is exactly the terms label, the background is also cleared and the
                // method returns early. With no selection, selectionStart is -1 and the plain
                // colour path is taken.
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = true
                    if (mCheckAcceptTextView.isPressed) {
                        if (mCheckAcceptTextView.selectionStart != -1) {
                            val selectedText = mCheckAcceptTextView.text.toString().substring(
                                mCheckAcceptTextView.selectionStart,
                                mCheckAcceptTextView.selectionEnd
                            )
                            if (selectedText == termsLabel) {
                                ds.color = ResourceHelper.getColor(
                                    asActivity(),
                                    R.color.colorPrimary
                                )
                                ds.bgColor = Color.TRANSPARENT
                                return
                            }
                        }
                    }
                    ds.color = ResourceHelper.getColor(
                        asActivity(),
                        R.color.colorPrimary
                    )
                }
            },
                object : ClickableSpan() {
                    // Invalidating the widget asks for a redraw so the pressed colouring is
                    // recomputed. The web view screen then opens with a title and a path built
                    // from the saved language; for example, language en is appended after the last
                    // slash.
                    override fun onClick(widget: View) {
                        widget.invalidate()
                        startActivity(
                            Intent(
                                asActivity(),
                                WebViewActivity::class.java
                            ).putExtra(
                                "fast_web_view_title",
                                resources.getString(R.string.privacy_policy_label)
                            ).putExtra(
                                "fast_web_view_url",
                                String.format(
                                    "android/privacy/videomaker/%1s",
                                    AppPreferences.instance().language
                                )
                            ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        )
                    }

                    // Same rule as the terms span, but the early return with a transparent
                    // background needs the selection to equal the privacy policy label.
                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.isUnderlineText = true
                        if (mCheckAcceptTextView.isPressed) {
                            if (mCheckAcceptTextView.selectionStart != -1) {
                                val selectedText = mCheckAcceptTextView.text.toString().substring(
                                    mCheckAcceptTextView.selectionStart,
                                    mCheckAcceptTextView.selectionEnd
                                )
                                if (selectedText == privacyPolicyLabel) {
                                    ds.color = ResourceHelper.getColor(
                                        asActivity(),
                                        R.color.colorPrimary
                                    )
                                    ds.bgColor = Color.TRANSPARENT
                                    return
                                }
                            }
                        }
                        ds.color = ResourceHelper.getColor(
                            asActivity(),
                            R.color.colorPrimary
                        )
                    }
                })
        )
    }

    /**
     * Any Throwable while building or showing the dialog is printed, and the dialog is then simply
     * not shown.
     */
    private fun showAgreementDialog() {
        try {
            val defaultLabel = ResourceHelper.getString(this, R.string.privacy_policy_label)
            DialogBuilder.create(
                asActivity()
            ).apply {
                setTitle(
                    ResourceHelper.getString(
                        asActivity(),
                        R.string.dialog_agreement_title
                    )
                )
                val dialogView = layoutInflater.inflate(
                    R.layout.dialog_agreement,
                    null
                )
                // Font application is deferred with post until the inflated view is attached to
                // the dialog window.
                dialogView.post { PackageChecker.applyFont(asActivity(), dialogView, AppConfig.getFontResource()) }
                dialogView.findViewById<TextView>(R.id.agreement_msg_text).apply {
                    text = String.format(
                        ResourceHelper.getString(
                            asActivity(),
                            R.string.dialog_agreement_msg
                        ), defaultLabel
                    )
                    // The movement method lets taps on the span set below be delivered as link
                    // clicks.
                    movementMethod = LinkMovementMethod.getInstance()
                }
                // The privacy label in the message becomes a PrivacyLinkSpan, which gets this
                // builder so it can dismiss the dialog before opening the web page.
                PackageChecker.setLinks(
                    dialogView.findViewById(R.id.agreement_msg_text),
                    arrayOf(defaultLabel),
                    arrayOf(PrivacyLinkSpan(this, this@PermissionsActivity, dialogView, defaultLabel))
                )
                setCustomView(dialogView)
                setPositiveText(
                    ResourceHelper.getString(
                        asActivity(),
                        R.string.ok_label
                    )
                )
                setCancelable(true)
                // The OK button runs AgreementDialogListener, which dismisses the dialog.
                setListener(AgreementDialogListener())
                loadFromArguments()
                show()
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * setContentView must come before the typeface pass over the decor view, and before
     * setupButtons, setupAcceptText and loadBannerAd first touch the lazy views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(
            R.anim.trans_left_in,
            R.anim.trans_left_out
        )
        setContentView(R.layout.activity_permissions)
        PackageChecker.applyTypeface(
            asActivity(),
            window.decorView,
            AppConfig.getFontResource()
        )
        setupButtons()
        setupAcceptText()
        loadBannerAd()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the banner; pause and resume below keep the ad in step with the activity
        // lifecycle.
        bannerAd.destroy()
    }

    override fun onPause() {
        super.onPause()
        bannerAd.pause()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarded so the requester's BasePermission logic can react to the user's answer.
        permissionRequester.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        bannerAd.resume()
    }

}
