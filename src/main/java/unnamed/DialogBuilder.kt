/*
 * Wraps MaterialAlertDialogBuilder so that an AlertDialog can be described first and created
 * later. The setters only write fields, and buildDialog() reads them all in one pass. Changes made
 * after a build therefore reach the dialog only when it is built again. show(), dismiss() and
 * setOnShowListener() all act on whichever dialog was built last, and do nothing while none
 * exists.
 */
package unnamed

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import com.garlevan.imagestovideo.R
import com.garlevan.imagestovideo.ui.listener.OnDialogClickListener
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * Collects settings through chained setters, then buildDialog() creates the AlertDialog. Button
 * clicks come back through onClick, which calls the OnDialogClickListener and then the matching
 * callback.
 */
class DialogBuilder(private val context: Context) : DialogInterface.OnClickListener {

    // @ AlertDialog
    private var listener: OnDialogClickListener? = null
    private var title: String? = null
    private var message: String? = null
    private var positiveText: String? = null
    private var negativeText: String? = null
    private var neutralText: String? = null
    private var items: Array<String>? = null
    /**
     * Holds the dialog created by the most recent buildDialog(); it stays null until the first
     * build.
     */
    private var dialog: AlertDialog? = null
    /**
     * Replaced with a fresh builder on every buildDialog() call, so settings from earlier builds
     * do not carry over.
     */
    private var builder: MaterialAlertDialogBuilder? = null
    /**
     * Passed to setCancelable on the builder, which also governs whether the back key closes the
     * dialog.
     */
    private var cancelable = true
    private var customView: View? = null
    private var singleChoiceItems: Array<String>? = null
    /**
     * Each button's lambda runs from onClick after the listener's matching method, so both fire
     * for one press when both are set.
     */
    private var positiveCallback:((dialog: DialogInterface) -> Unit)? = null
    private var negativeCallback:((dialog: DialogInterface) -> Unit)? = null
    private var neutralCallback:((dialog: DialogInterface) -> Unit)? = null
    private var itemsCallback: ((dialog: DialogInterface, which: Int) -> Unit)? = null
    private var showListener:DialogInterface.OnShowListener? = null


    private var hasSingleChoiceItems: Boolean = false
    private var checkedItem: Int = 0
    private var itemClickListener: DialogInterface.OnClickListener? = null
    /**
     * -1 means no theme was chosen, and buildDialog() then wraps the context in the app's alert
     * dialog overlay style.
     */
    private var themeResId = -1

    // @ inapp messages.
    private var arguments: Bundle? = null

    // @ custom dialog
    private var titleColorRes = R.color.textTintColor
    private var buttonColorRes = R.color.colorAccent
    private var blackColorRes = R.color.colorBlack


    // @ Set a dialog message.
    fun setMessage(message: String?): DialogBuilder {
        // toString() turns a null argument into the text "null", so the message field is never
        // null after this call and a message line is always shown.
        this.message = message.toString()
        return this
    }

    // @ Set dialog title.
    fun setTitle(title: String?): DialogBuilder {
        this.title = title.toString()
        return this
    }

    // @ Set a custom view.
    fun setCustomView(view: View?): DialogBuilder {
        customView = view
        return this
    }

    fun setView(view: View?): DialogBuilder = setCustomView(view)

    /**
     * Returns this so that show() can be chained directly after the build.
     */
    fun build(): DialogBuilder {
        buildDialog()
        return this
    }

    /**
     * Reads the text values only when arguments is non-null. A key missing from the Bundle becomes
     * the text "null" through string interpolation, which then shows as a button or title, and the
     * dialog is built either way.
     */
    fun loadFromArguments(): DialogBuilder {
        if (arguments != null) {
            title = "${arguments?.getString("TITLE")}"
            message = "${arguments?.getString("MSG")}"
            positiveText = "${arguments?.getString("OK")}"
            negativeText = "${arguments?.getString("CANCEL")}"
            neutralText = "${arguments?.getString("NEUTRAL")}"
        }

        // @ build dialog
        buildDialog()
        return this
    }

    // @ Build the dialog.
    fun buildDialog() {
        // Themed builders take the explicit resource; otherwise the overlay style is applied
        // through a ContextThemeWrapper.
        builder = if (themeResId != -1) MaterialAlertDialogBuilder(context,themeResId)
                  else MaterialAlertDialogBuilder(
                            ContextThemeWrapper(context,
                                    R.style.MyThemeOverlay_MaterialComponents_MaterialAlertDialog))

        // The dialog is created at the end of this method, so before the first build the call on
        // the next line has no dialog to act on.
        builder!!.setCancelable(cancelable)
        dialog?.setCanceledOnTouchOutside(cancelable)

        // @ Title
        if (title != null) {
            builder?.setTitle(title!!)
        }

        // @ Message
        if (message != null) {
            builder?.setMessage(message!!)
        }

        if (hasSingleChoiceItems) {
            builder?.setSingleChoiceItems(singleChoiceItems as Array<CharSequence>?,
                    checkedItem, itemClickListener)
        }

        // @ Custom view
        if (customView != null) {
            builder?.setView(customView!!)
        }

        // @ Positive button
        if (positiveText != null) {
            // This object is registered as the handler for all three buttons, so the button type
            // alone decides which branch of onClick runs.
            builder?.setPositiveButton(positiveText!!,this)
        }

        // @ Negative button
        if (negativeText != null) {
            builder?.setNegativeButton(negativeText!!,this)
        }

        // @ Neutral button
        if (neutralText != null) {
            builder?.setNeutralButton(neutralText!!,this)
        }

        // @ Items on click
        if (items != null && items!!.isNotEmpty()) {
            // List rows send their clicks here rather than to onClick, and the callback receives
            // the zero-based index of the tapped row.
            builder?.setItems(items
                    as Array<CharSequence>) { dialog, which ->
                       listener?.onItemClick(dialog,which)
                        itemsCallback?.invoke(dialog,which)
            }
        }

        // A new dialog replaces any earlier one without dismissing it.
        dialog = builder?.create()
        val window = dialog?.window
        window!!.attributes.windowAnimations = R.style.inapp_DialogAnimation
        // Button colours can only be set once the dialog is shown, because getButton returns null
        // before that; a null button is skipped through the safe call.
        dialog?.setOnShowListener {
                  dialog?.getButton(DialogInterface.BUTTON_POSITIVE)?.setTextColor(ResourceHelper.getColor(context, buttonColorRes))
                  dialog?.getButton(DialogInterface.BUTTON_NEGATIVE)?.setTextColor(ResourceHelper.getColor(context, buttonColorRes))
                  dialog?.getButton(DialogInterface.BUTTON_NEUTRAL)?.setTextColor(ResourceHelper.getColor(context, buttonColorRes))
               }
    }

    // @ Dismiss current dialog.
    fun dismiss() {
        // Calling this before any build, or on a hidden dialog, does nothing.
        if (dialog != null && dialog!!.isShowing) {
            dialog?.dismiss()
        }
    }

    fun getContext(): Context {
        return context
    }

    fun setListener(listener: OnDialogClickListener): DialogBuilder {
        this.listener = listener
        return this
    }

    fun setCancelable(cancelable: Boolean): DialogBuilder {
        this.cancelable = cancelable
        return this
    }

    /**
     * The array and callback are used only if the array is non-empty when buildDialog() runs.
     */
    fun setItems(items: Array<String>,callback: ((dialog: DialogInterface, which: Int) -> Unit)?): DialogBuilder {
        this.items = items
        itemsCallback = callback
        return this
    }

    /**
     * The callback defaults to null, so the button then reports only to the OnDialogClickListener.
     */
    fun setNegativeButton(text: String?,
                          callback: ((dialog: DialogInterface) -> Unit)? = null): DialogBuilder {
        negativeText = text.toString()
        negativeCallback = callback
        return this
    }

    /**
     * Any position other than the three button constants matches no branch and is ignored.
     */
    override fun onClick(dialogInterface: DialogInterface, position: Int) {
        when (position) {
              DialogInterface.BUTTON_POSITIVE -> {
                  listener?.onPositiveClick(dialogInterface)
                  positiveCallback?.invoke(dialogInterface)
              }
              DialogInterface.BUTTON_NEGATIVE -> {
                  listener?.onNegativeClick(dialogInterface)
                  negativeCallback?.invoke(dialogInterface)
              }
              DialogInterface.BUTTON_NEUTRAL -> {
                  listener?.onNeutralClick(dialogInterface)
                  neutralCallback?.invoke(dialogInterface)
              }
          }
    }

    fun setNegativeText(text: String?): DialogBuilder {
        this.negativeText = text.toString()
        return this
    }

    fun setNeutralButton(text: String?,
                         callback: ((dialog: DialogInterface) -> Unit)?): DialogBuilder {
        this.neutralText = text.toString()
        neutralCallback = callback
        return this
    }
    /**
     * The lambda is kept as showListener and runs with it when the dialog shows. Set on a built
     * dialog, this replaces the colour listener from buildDialog().
     */
    fun setOnShowListener(listener: ((dialog: DialogInterface.OnShowListener?) -> Unit)) {
        // The lambda receives the OnShowListener wrapper itself, not the dialog. Before a build,
        // dialog is null and the listener is only stored, and buildDialog() installs its own
        // colour listener instead.
        showListener = DialogInterface.OnShowListener { listener(showListener) }
        dialog?.setOnShowListener(showListener)
    }

    // @ Set a positive button with a custom click listener.
    fun setPositiveButton(text: String?,
                          callback: ((dialog: DialogInterface) -> Unit)?): DialogBuilder {
        this.positiveText = text.toString()
        positiveCallback = callback
        return this
    }

    // @ Set the positive button text displayed.
    fun setPositiveText(positive: String?): DialogBuilder {
         positiveText = positive.toString()
        return this
    }

    // @ Show a custom dialog
    fun show(): DialogBuilder {
        // The dialog is shown only when one has been built and it is not already visible.
        if (dialog != null && !dialog!!.isShowing) {
            dialog?.dismiss()
            dialog?.show()
        }
        return this
    }

    companion object {
        /**
         * Equivalent to calling the constructor, so a chain can begin with create(context).
         */
        fun create(context: Context): DialogBuilder {
            return DialogBuilder(context)
        }
    }

}
