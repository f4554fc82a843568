/*
 * Shows a modal loading dialog with a progress spinner and a message, and builds its views in
 * code. The constructor stores the context, text and cancel flag. build then creates the Dialog
 * and its content, while show, dismiss and the text, size and background setters post their work
 * to the main looper through one Handler. Until build has run the dialog is null, so show and
 * dismiss do nothing and the listener setters are ignored. The container, spinner and text view
 * are created lazily from the stored context on first use.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.garlevan.imagestovideo.R

class LoadingDialog(textContext: Context?, text: String, cancelable: Boolean) {

    private var context: Context?
    private val layout: LinearLayout get() = layoutLazy.value
    private val layoutLazy = lazy { LinearLayout(context) }
    private val progressBarLazy = lazy { ProgressBar(context) }

    private val messageViewLazy = lazy { TextView(context) }

    private var message: String
    private var dialog: Dialog? = null
    private var cancelable: Boolean = true
    private var customView: View? = null
    /**
     * backgroundColor and strokeWidth feed the background drawable made in createLayout, and
     * strokeWidth is passed there as the corner radius.
     */
    private var backgroundColor = -1
    private var strokeWidth = 0f
    private var textColor = -1

    private val progressBar: ProgressBar get() = progressBarLazy.value


    /**
     * Bound to the main looper, so every posted block runs on the UI thread in posting order.
     */
    private val mainHandler: Handler

    private val messageView: TextView get() = messageViewLazy.value

    companion object {

        fun create(activity: Context?, text: String, cancelable: Boolean): LoadingDialog {
            return LoadingDialog(activity, text, cancelable)
        }
    }

    init {
        context = textContext
        message = text
        mainHandler = Handler(Looper.getMainLooper())
        this.cancelable = cancelable
    }

    /**
     * Must run before show. It creates the Dialog from the stored context and throws if that
     * context is null. The content is customView when one is set, otherwise the view from
     * createLayout.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    fun build(): LoadingDialog {
        textColor = ResourceHelper.getColor(context!!,R.color.textTintColor)
        dialog = Dialog(context!!,R.style.dialog_style)
        dialog?.setCancelable(cancelable)
        // The title feature is removed before setContentView, because requestFeature must be
        // called before content is added.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        if (customView != null) dialog?.setContentView(customView!!)
        else dialog?.setContentView(createLayout())

        return this
    }


    private fun createLayout(): View {
        val view = layout

        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT)
        layoutParams.gravity = Gravity.CENTER
        view.layoutParams = layoutParams
        view.orientation = LinearLayout.VERTICAL
        view.gravity = Gravity.CENTER
        view.background = DrawableBuilder.create(view.context)
                .setPadding(18f)
                .setCornerRadius(strokeWidth)
                .setSolidColor(backgroundColor)
                .build()

        val bar = progressBar
        // The spinner is sized 50 by 50 after toPixels conversion and gets 10 dp margins on every
        // side.
        val barParams: LinearLayout.LayoutParams =
                LinearLayout.LayoutParams(
                        DrawableBuilder(
                                bar.context
                        ).toPixels<Float>(50f).toInt(), DrawableBuilder(bar.context).toPixels<Float>(50f).toInt()
                )
        barParams.topMargin = PackageChecker.dpToPixels(bar.context, 10f)
        barParams.bottomMargin = PackageChecker.dpToPixels(bar.context, 10f)
        barParams.leftMargin = PackageChecker.dpToPixels(bar.context, 10f)
        barParams.rightMargin = PackageChecker.dpToPixels(bar.context, 10f)
        bar.layoutParams = barParams
        // If the drawable lookup or the colour filter fails, the error is printed and layout
        // continues with whatever drawable the bar then has.
        try {
            bar.indeterminateDrawable = ResourceHelper.getDrawable(bar.context!!,R.drawable.progress_drawable)
            bar.indeterminateDrawable.setColorFilter(Color.GREEN, PorterDuff.Mode.MULTIPLY)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        view.addView(bar)

        val textView = messageView
        val textParams: LinearLayout.LayoutParams =
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        textParams.topMargin = PackageChecker.dpToPixels(textView.context, 10f)
        textParams.bottomMargin = PackageChecker.dpToPixels(textView.context, 10f)
        textParams.leftMargin = PackageChecker.dpToPixels(textView.context, 10f)
        textParams.rightMargin = PackageChecker.dpToPixels(textView.context, 10f)
        textView.layoutParams = textParams
        textView.text = message
        textView.setTextColor(textView.textColors)
        view.addView(textView)

        return layout
    }

    fun dismiss() {
        // Dismisses only if build created a dialog and it is currently showing, so a second call
        // finds it hidden and does nothing.
        postToUi {
            if (hasDialog())
                if (dialog!!.isShowing) {
                    dialog?.dismiss()
                }
        }
    }


    private fun hasDialog(): Boolean {
        return dialog != null
    }

    private fun postToUi(onUI: (() -> Unit)?) {
        // Posting always defers the block, even when called on the main thread, so it never runs
        // inline.
        mainHandler.post {
            onUI?.invoke()
        }
    }

    fun setStrokeWidth(width: Float) {
        postToUi {
            // Rebuilds the background with width as the corner radius and the current colour. The
            // strokeWidth field itself is left unchanged.
            layout.background = DrawableBuilder.create(context)
                    .setPadding(18f)
                    .setCornerRadius(width)
                    .setSolidColor(backgroundColor)
                    .build()
        }
    }

    fun setOnCancelListener(listener: DialogInterface.OnCancelListener) {
        // Not posted, so it applies at once, and it is skipped when build has not yet created the
        // dialog.
        dialog?.setOnCancelListener(listener)
    }

    fun setOnDismissListener(listener: DialogInterface.OnDismissListener) {
        dialog?.setOnDismissListener(listener)
    }

    fun setTextSize(size: Float) {
        postToUi {
            messageView.textSize = size
        }
    }

    @SuppressLint("SetTextI18n")
    fun setProgress(progress: Int) {
        postToUi {
            // Replaces the whole text on each call and keeps the original message, e.g. message
            // "Saving" with progress 40 gives "Saving 40%".
            messageView.text = "$message $progress%"

        }
    }

    fun show() {
        postToUi {
            // Queued behind earlier posts, so show followed by dismiss from one thread runs in
            // that order.
            if (hasDialog()) dialog?.show()
        }
    }
}
