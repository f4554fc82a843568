/*
 * Wraps an alert dialog behind a chain of setters that only record fields. Nothing is built until
 * build or recreate runs createAlertDialog, which reads those fields into a tv0 builder and stores
 * the created dialog. show, dismiss and the listener setters then act on that stored dialog.
 * Listener calls made before a build do nothing, and setOnWindowCallbackWrapper throws. Button
 * clicks return to this object through onClick, which forwards each one to the
 * OnDialogClickListener and then to the matching lambda, while the companion factories fill a
 * Bundle with texts and build at once.
 */
package com.garlevan.imagestovideo.ui.dialog

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.d
import com.garlevan.imagestovideo.R
import com.garlevan.imagestovideo.ui.listener.OnDialogClickListener
import com.garlevan.imagestovideo.util.ResourcesCompat
import unnamed.rc2
import unnamed.tv0
import unnamed.xm

/**
 * Serves as the click listener for its own buttons, so these fields hold all state between
 * configuration and creation.
 */
class ConfirmAlertDialog(val context: Context?) : DialogInterface.OnClickListener {
    private var alertDialog: d? = null
    private var arrItems: Array<String>? = null
    private var dialogClickListener: OnDialogClickListener? = null
    private var checkedItem = 0
    private var arguments: Bundle? = null
    private var message: String? = null
    private var title: String? = null
    private var cancelable = true
    private var titleColor = R.color.textTintColor
    private var messageColor = R.color.colorBlack
    /**
     * This color resource id is resolved through ResourcesCompat.getColor each time the dialog
     * shows and is applied to all three buttons.
     */
    private var buttonsColor = R.color.colorAccent
    private var backgroundColor: Int = 0
    private var positiveButtonText: String? = null
    private var negativeButtonText: String? = null
    private var neutralButtonText: String? = null
    private var onPositiveCallback: ((DialogInterface) -> Unit)? = null
    private var onNegativeCallback: ((DialogInterface) -> Unit)? = null
    private var onNeutralCallback: ((DialogInterface) -> Unit)? = null
    private var onItemsCallback: ((DialogInterface, Int) -> Unit)? = null
    private var builder: tv0? = null
    private var contentView: View? = null
    /**
     * A value of -1 means no theme was set, so createAlertDialog falls back to the overlay style
     * wrapped by xm.
     */
    private var theme = -1
    private var onDismissListener: DialogInterface.OnDismissListener? = null
    private var onShowListener: DialogInterface.OnShowListener? = null
    private var isSingleChoiceItems = false
    private var singleChoiceItems: Array<String>? = null
    private var singleChoiceItemsListener: DialogInterface.OnClickListener? = null

    /**
     * Builds a fresh dialog from the current fields and replaces the stored one without dismissing
     * it; cancel or dismiss listeners attached to the old dialog are not carried over.
     */
    fun recreate() {
        createAlertDialog()
    }

    fun dismiss() {
        alertDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
    }

    fun addView(contentView: View?): ConfirmAlertDialog {
        this.contentView = contentView
        return this
    }

    /**
     * Recorded here and applied only when the dialog is next created; checkedItem is the
     * preselected index passed along with the items.
     */
    fun setSingleChoiceItems(
        items: Array<String>,
        checkedItem: Int,
        listener: DialogInterface.OnClickListener
    ): ConfirmAlertDialog {
        this.singleChoiceItems = items
        this.checkedItem = checkedItem
        this.singleChoiceItemsListener = listener
        this.isSingleChoiceItems = true
        return this
    }

    /**
     * The lambda runs on dismiss and receives the stored listener. Only an
     * already-created dialog receives it.
     */
    fun setOnDismissListener(listener: (DialogInterface.OnDismissListener?) -> Unit) {
        onDismissListener = DialogInterface.OnDismissListener { listener.invoke(onDismissListener) }
        alertDialog?.setOnDismissListener(onDismissListener)
    }

    fun setTheme(theme: Int): ConfirmAlertDialog {
        this.theme = theme
        return this
    }

    /**
     * Follows the same pattern as setOnDismissListener, and it replaces the button-coloring show
     * listener that createAlertDialog installs, since a Dialog keeps a single show listener; a
     * later build or recreate replaces it in turn.
     */
    fun setOnShowListener(listener: (DialogInterface.OnShowListener?) -> Unit) {
        onShowListener = DialogInterface.OnShowListener { listener.invoke(onShowListener) }
        alertDialog?.setOnShowListener(onShowListener)
    }

    /**
     * Does nothing if no dialog has been created yet or it is already showing, so repeated calls
     * do not stack windows.
     */
    fun show(): ConfirmAlertDialog {
        alertDialog?.let {
            if (!it.isShowing) {
                alertDialog?.dismiss()
                alertDialog?.show()
            }
        }
        return this
    }

    /**
     * Calling toString on a null argument yields the text "null", so this call never leaves title
     * null and a title is then always added at creation.
     */
    fun addTitle(s: String?): ConfirmAlertDialog {
        this.title = s.toString()
        return this
    }

    fun addMessage(s: String?): ConfirmAlertDialog {
        this.message = s.toString()
        return this
    }

    fun setCancelable(cancelable: Boolean): ConfirmAlertDialog {
        this.cancelable = cancelable
        return this
    }

    fun setTitleColor(titleColor: Int): ConfirmAlertDialog {
        this.titleColor = titleColor
        return this
    }

    fun setButtonsColor(buttonsColor: Int): ConfirmAlertDialog {
        this.buttonsColor = buttonsColor
        return this
    }

    fun setBackground(backgroundColor: Int): ConfirmAlertDialog {
        this.backgroundColor = backgroundColor
        return this
    }

    fun setMessageColor(messageColor: Int): ConfirmAlertDialog {
        this.messageColor = messageColor
        return this
    }

    /**
     * As with addTitle, a null label still becomes non-null text, so the button is always added at
     * creation.
     */
    fun setPositiveLabel(label: String?): ConfirmAlertDialog {
        this.positiveButtonText = label.toString()
        return this
    }

    fun setNegativeLabel(label: String?): ConfirmAlertDialog {
        this.negativeButtonText = label.toString()
        return this
    }

    fun setNeutralLabel(label: String?): ConfirmAlertDialog {
        this.neutralButtonText = label.toString()
        return this
    }

    /**
     * Sets the label and callback together; passing no callback clears any earlier callback for
     * this button.
     */
    fun setPositive(
        label: String?,
        positiveCallback: ((DialogInterface) -> Unit)? = null
    ): ConfirmAlertDialog {
        this.positiveButtonText = label.toString()
        this.onPositiveCallback = positiveCallback
        return this
    }

    fun setNegative(
        label: String?,
        negativeCallback: ((DialogInterface) -> Unit)? = null
    ): ConfirmAlertDialog {
        this.negativeButtonText = label.toString()
        this.onNegativeCallback = negativeCallback
        return this
    }

    fun setNeutral(
        label: String?,
        neutralCallback: ((DialogInterface) -> Unit)? = null
    ): ConfirmAlertDialog {
        this.neutralButtonText = label.toString()
        this.onNeutralCallback = neutralCallback
        return this
    }

    /**
     * Keeps any callback set earlier through the two-argument overload.
     */
    fun setItems(items: Array<String>): ConfirmAlertDialog {
        this.arrItems = items
        return this
    }

    fun setItems(
        items: Array<String>,
        onItemsCallback: ((DialogInterface, Int) -> Unit)?
    ): ConfirmAlertDialog {
        this.arrItems = items
        this.onItemsCallback = onItemsCallback
        return this
    }

    /**
     * Attaches only to a dialog that already exists, and the lambda is not stored, so a later
     * recreate drops it.
     */
    fun setOnCancelListener(listener: () -> Unit): ConfirmAlertDialog {
        alertDialog?.setOnCancelListener { listener.invoke() }
        return this
    }

    /**
     * Must run after build or recreate, because with no dialog the !! throws. Each call wraps
     * whatever callback is current, so repeated calls chain wrappers and rc hears each focus
     * change after the wrapped callback.
     */
    fun setOnWindowCallbackWrapper(rc: rc2?) {
        val window = alertDialog?.window!!
        val callback = window.callback
        // Wrap the original window callback so focus changes are forwarded to rc
        window.callback = object : rc2(callback) {
            override fun onWindowFocusChanged(hasFocus: Boolean) {
                super.onWindowFocusChanged(hasFocus)
                rc?.onWindowFocusChanged(hasFocus)
            }
        }
    }

    /**
     * Reads every configuration field at call time, so setters called afterwards have no effect on
     * the dialog until the next build or recreate.
     */
    private fun createAlertDialog() {
        // With setTheme(5) this builds tv0(context, 5), while the default -1 takes the elvis
        // branch with the fixed overlay style. The explicit-theme branch throws if context is
        // null.
        builder = theme.takeUnless { it == -1 }?.let { tv0(context!!, it) }
            ?: tv0(
                xm(
                    context,
                    R.style.MyThemeOverlay_MaterialComponents_MaterialAlertDialog
                )
            )

        builder?.q(cancelable)
        alertDialog?.setCanceledOnTouchOutside(cancelable)
        title?.let { builder?.setTitle(it) }
        message?.let { builder?.u(it) }
        // Single choice items are applied only after setSingleChoiceItems has set the flag, and
        // their clicks go to singleChoiceItemsListener rather than to onClick.
        isSingleChoiceItems.takeIf { it }?.let {
            builder?.C(singleChoiceItems, checkedItem, singleChoiceItemsListener)
        }
        contentView?.let { builder?.setView(it) }

        // All three buttons pass this object as their listener, so their clicks arrive in onClick
        // keyed by the button constant.
        positiveButtonText?.let {
            builder?.A(
                it,
                this
            )
        }
        negativeButtonText?.let { builder?.w(it, this) }
        neutralButtonText?.let { builder?.x(it, this) }
        (arrItems)?.let {
            // An empty array is skipped, so it produces no item list and no item callbacks.
            if (it.isNotEmpty()) {
                // Each item click notifies the interface listener first and then the optional
                // lambda, both with the clicked index.
                builder?.t(it) { dialogInterface: DialogInterface, i: Int ->
                    dialogClickListener?.onItemClick(dialogInterface, i)
                    onItemsCallback?.let { it(dialogInterface, i) }
                }
            }
        }


        alertDialog = builder?.create()
        // The !! throws if the builder produced no dialog; the animation style is set before the
        // first show.
        alertDialog?.window!!.attributes.windowAnimations = R.style.DialogAnimation
        // The lambda reads buttonsColor when the dialog shows, so a setButtonsColor call after
        // build still applies on the next show; any button that is absent is skipped by the safe
        // call.
        alertDialog?.setOnShowListener {
            alertDialog?.getButton(d.BUTTON_POSITIVE)
                ?.setTextColor(ResourcesCompat.getColor(context, buttonsColor))
            alertDialog?.getButton(d.BUTTON_NEGATIVE)
                ?.setTextColor(ResourcesCompat.getColor(context, buttonsColor))
            alertDialog?.getButton(d.BUTTON_NEUTRAL)
                ?.setTextColor(ResourcesCompat.getColor(context, buttonsColor))
        }
    }

    companion object {
        private const val TAG = "ConfirmDialog"
        /**
         * These keys are shared by the factories that fill the Bundle and by build, which reads it
         * back.
         */
        private const val KEY_TITLE = "TITLE"
        private const val KEY_MSG = "MSG"
        private const val KEY_OK = "OK"
        private const val KEY_CANCEL = "CANCEL"
        private const val KEY_NEUTRAL = "NEUTRAL"

        /**
         * Creates the object without building it, so the caller must call build or recreate before
         * show has any effect.
         */
        fun newInstance(
            context: Context?
        ): ConfirmAlertDialog {
            val fragment = ConfirmAlertDialog(context)
            return fragment
        }

        /**
         * Stores the texts in a Bundle and builds at once, so the returned dialog can be shown
         * directly.
         */
        fun newInstance(
            context: Context?,
            title: String?,
            msg: String?,
            ok: String?,
            cancel: String?,
            neutral: String?
        ): ConfirmAlertDialog {
            val fragment = ConfirmAlertDialog(context)
            val bundle = Bundle()
            bundle.putString(KEY_TITLE, title)
            bundle.putString(KEY_MSG, msg)
            bundle.putString(KEY_OK, ok)
            bundle.putString(KEY_CANCEL, cancel)
            bundle.putString(KEY_NEUTRAL, neutral)
            fragment.arguments = bundle
            fragment.build()
            return fragment
        }

        /**
         * contentView is set before build so that the view is part of the created dialog.
         */
        fun newInstance(
            context: Context?,
            title: String?,
            msg: String?,
            ok: String?,
            cancel: String?,
            neutral: String?,
            contentView: View?
        ): ConfirmAlertDialog {
            val fragment = ConfirmAlertDialog(context)
            val bundle = Bundle()
            bundle.putString(KEY_TITLE, title)
            bundle.putString(KEY_MSG, msg)
            bundle.putString(KEY_OK, ok)
            bundle.putString(KEY_CANCEL, cancel)
            bundle.putString(KEY_NEUTRAL, neutral)
            fragment.arguments = bundle
            fragment.addView(contentView)
            fragment.build()
            return fragment
        }


        /**
         * Same as the six-argument form, except that the neutral entry is fixed rather than passed
         * in.
         */
        fun newInstance(
            context: Context?,
            title: String?,
            msg: String?,
            ok: String?,
            cancel: String?
        ): ConfirmAlertDialog {
            val fragment = ConfirmAlertDialog(context)
            val bundle = Bundle()
            bundle.putString(KEY_TITLE, title)
            bundle.putString(KEY_MSG, msg)
            bundle.putString(KEY_OK, ok)
            bundle.putString(KEY_CANCEL, cancel)
            bundle.putString(KEY_NEUTRAL, "")
            fragment.arguments = bundle
            fragment.build()
            return fragment
        }
    }

    /**
     * Copies the bundle strings into the fields, overwriting any earlier add or set calls, then
     * builds the dialog. A missing or null key leaves the field null, so that part or button is
     * not added.
     */
    fun build(): ConfirmAlertDialog {
        arguments?.apply {
            title = getString(KEY_TITLE)
            message = getString(KEY_MSG)
            positiveButtonText = getString(KEY_OK)
            negativeButtonText = getString(KEY_CANCEL)
            neutralButtonText = getString(KEY_NEUTRAL)
        }
        createAlertDialog()
        return this
    }

    /**
     * Only the three button constants are handled, and any other value is ignored. For each button
     * the interface listener runs before the lambda.
     */
    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        when (which) {
            DialogInterface.BUTTON_POSITIVE -> {
                dialogClickListener?.onPositiveClick(dialogInterface)
                onPositiveCallback?.let { it(dialogInterface) }
            }
            DialogInterface.BUTTON_NEGATIVE -> {
                dialogClickListener?.onNegativeClick(dialogInterface)
                onNegativeCallback?.let { it(dialogInterface) }
            }
            DialogInterface.BUTTON_NEUTRAL -> {
                dialogClickListener?.onNeutralClick(dialogInterface)
                onNeutralCallback?.let { it(dialogInterface) }
            }
        }
    }

    /**
     * This listener also receives item clicks, and it is read at click time, so it can be set
     * before or after build.
     */
    fun listener(listener: OnDialogClickListener): ConfirmAlertDialog {
        this.dialogClickListener = listener
        return this
    }


}
