/*
 * Clickable span for the privacy policy link in the agreement dialog. A tap dismisses the dialog
 * and opens the web view screen, and drawing keeps the link underlined in primary colour.
 */
package com.garlevan.imagestovideo.ui.activity

import android.content.Intent
import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.garlevan.imagestovideo.R
import com.garlevan.imagestovideo.prefs.AppPreferences
import unnamed.DialogBuilder
import unnamed.ResourceHelper

class PrivacyLinkSpan(
    private val dialog: DialogBuilder,
    private val activity: PermissionsActivity,
    private val view: View,
    private val linkText: String
) : ClickableSpan() {

    /**
     * The dialog is dismissed first; the web view screen then gets the privacy title, a path
     * ending in the saved language code, and FLAG_ACTIVITY_NEW_TASK.
     */
    override fun onClick(widget: View) {
        dialog.dismiss()
        activity.startActivity(
            Intent(
                activity.asActivity(),
                WebViewActivity::class.java
            ).putExtra(
                "fast_web_view_title",
                view.resources.getString(R.string.privacy_policy_label)
            ).putExtra(
                "fast_web_view_url",
                String.format(
                    "android/privacy/videomaker/%1s",
                    AppPreferences.instance().language
                )
            ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    /**
     * Pressed and selection state are read from the activity's mCheckAcceptTextView. The early
     * return happens only when that view is pressed and its selection equals linkText, and on both
     * paths the text ends primary-coloured on a transparent background.
     */
    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = true
        if (activity.mCheckAcceptTextView.isPressed) {
            if (activity.mCheckAcceptTextView.selectionStart != -1) {
                val selectedText = activity.mCheckAcceptTextView.text.toString().substring(
                    activity.mCheckAcceptTextView.selectionStart,
                    activity.mCheckAcceptTextView.selectionEnd
                )
                if (selectedText == linkText) {
                    ds.color = ResourceHelper.getColor(
                        activity.asActivity(),
                        R.color.colorPrimary
                    )
                    ds.bgColor = Color.TRANSPARENT
                    return
                }
            }
        }
        ds.color = ResourceHelper.getColor(
            activity.asActivity(),
            R.color.colorPrimary
        )
        ds.bgColor = Color.TRANSPARENT
    }

}
