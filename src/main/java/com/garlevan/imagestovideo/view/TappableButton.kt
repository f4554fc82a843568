/*
 * A custom RelativeLayout that builds a card-style button entirely in code, with no XML layout
 * behind it. The CardView holds one FrameLayout that stacks a hidden overlay, a progress spinner,
 * a content row (icon, spacer, label) and a lock badge. Construction first reads the styled
 * attributes into plain fields, and then buildLayout creates every child view from those fields,
 * so all view references stay null until initAttributes has finished. The checked, enabled and
 * lock setters reuse the stored drawables and colours, and enabling or disabling always goes
 * through the checked path as well. A looping bounce on the icon starts when animation is
 * configured, stops on detach and restarts on the next attach.
 */
package com.garlevan.imagestovideo.view

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Space
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap

import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.garlevan.imagestovideo.R

import com.garlevan.imagestovideo.util.Utils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import unnamed.StyleableIds
import unnamed.applySelectableBackground
import unnamed.tintImage

class TappableButton(context: Context?, attrs: AttributeSet?) : RelativeLayout(context, attrs) {
    private var coroutineScope = CoroutineScope(Dispatchers.Main)

    // UI Components
    private var cardView: CardView? = null
    private var frameLayout: FrameLayout? = null
    private var overlayView: View? = null
    private var progressBar: ProgressBar? = null
    private var contentLayout: LinearLayout? = null
    private var lockContainer: LinearLayout? = null
    private var iconView: ImageView? = null
    private var lockIconView: ImageView? = null
    private var labelView: TextView? = null
    private var spacer: Space? = null

    // Configuration Properties
    private var useCompatPadding = true
    /**
     * Holds a raw Gravity int rather than an Alignment, because initAttributes stores the
     * attribute's int as it is. It is applied to the content layout and to both inner rows.
     */
    private var gravity = Alignment.CENTER.value
    /**
     * Only the value 1 gives horizontal rows for the content and lock areas, and any other value
     * gives vertical ones. The attribute default is 1, but without an AttributeSet this stays 0,
     * which gives vertical rows.
     */
    private var orientation = 0
    private var iconEnabled = true
    private var enabledState = true
    private var hasLocked = false
    private var checked = true
    private var indeterminateColor = Color.WHITE
    /**
     * Spinner width and height in pixels; a value of 0 or less leaves the spinner at WRAP_CONTENT.
     */
    private var progressSize = 0
    /**
     * A raw View visibility constant that is passed straight to the progress bar when it is built.
     */
    private var progressVisibility = View.GONE
    /**
     * Set by the global layout listener from the card's measured size; they stay 0 until a layout
     * pass has run.
     */
    private var cardWidth = 0
    private var cardHeight = 0

    // Drawable Properties
    private var backgroundDrawable: Drawable? = null
    private var lockIconDrawable: Drawable? = null
    private var iconDrawable: Drawable? = null

    // Size Properties
    private var cornerRadius = 0f
    private var maxElevation = 0f
    private var elevation = 0f
    private var iconSize = 0
    private var lockIconSize = 0

    // Margin & Padding
    private var padding = 0
    private var spacing = 0
    private var iconLeftMargin = 0
    private var iconRightMargin = 0
    private var iconTopMargin = 0
    private var iconBottomMargin = 0

    // Text Properties
    private var textColor = 0
    private var textSize = 0f
    private var textStyle = 0
    private var text: String? = null

    // Animation & Styling
    private var iconAnimate = false
    private var iconAnimation: YoYo.YoYoString? = null
    private var styleType = 0

    // Color Properties
    private var cardBackgroundColor = 0
    /**
     * Colour of the flat background used when unchecked. It stays 0, which is Color.TRANSPARENT,
     * when the attribute is absent.
     */
    private var uncheckedColor = 0
    private var iconTint = Color.WHITE
    private var lockTint = Color.WHITE

    /**
     * Runs after the property initializers declared above, so every default is already in place
     * before the attributes overwrite it.
     */
    init {
        initAttributes(context, attrs)
    }

    // Gravity values accepted by the alignment attribute.
    enum class Alignment(val value: Int) {
        LEFT(Gravity.START),
        CENTER(Gravity.CENTER),
        RIGHT(Gravity.END),
        CENTER_VERTICAL(Gravity.CENTER_VERTICAL),
        CENTER_HORIZONTAL(Gravity.CENTER_HORIZONTAL);
    }

    /**
     * Switches between the configured look and the unchecked look. Checked restores
     * backgroundDrawable, iconTint and textColor. Unchecked uses a ColorDrawable of uncheckedColor
     * plus the R.color tint colours. Both cases request focus and invalidate. Called by setCheck
     * and by setHasEnabled.
     */
    private fun setCheckMark(hasCheck: Boolean) {
        checked = hasCheck
        frameLayout?.background = if (hasCheck) backgroundDrawable else ColorDrawable(uncheckedColor)
        setIconTint(if (hasCheck) iconTint else ContextCompat.getColor(context, R.color.iconTintColor))
        labelView?.setTextColor(if (hasCheck) textColor else ContextCompat.getColor(context, R.color.textTintColor))
        requestFocus()
        invalidate()
    }

    /**
     * Sets clickable, focusable and enabled together. The light-gray background is immediately
     * replaced, because setCheckMark(false) then sets the uncheckedColor background. A disabled
     * button therefore ends up with the uncheckedColor background and the unchecked tints.
     */
    private fun setHasEnabled(hasUse: Boolean) {
        isClickable = hasUse
        isFocusable = hasUse
        isEnabled = hasUse
        frameLayout?.background = if (hasUse) backgroundDrawable else ColorDrawable(Color.LTGRAY)
        setCheckMark(hasUse)
    }

    /**
     * Does nothing for false or when iconView is null. For true it starts a 700 ms Bounce that
     * repeat(-1) loops without end. The handle is kept so that onDetachedFromWindow can stop it. A
     * running animation is not stopped before a new one starts.
     */
    private fun setIconAnimate(hasAnimate: Boolean) {
        iconView?.let { view ->
            if (hasAnimate) {
                // On any failure the error is printed and iconAnimation keeps its previous value.
                try {
                    iconAnimation = YoYo.with(Techniques.Bounce)
                        .duration(700)
                        .repeat(-1)
                        .playOn(view)
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * MULTIPLY multiplies each pixel by the tint. A white tint therefore leaves the icon's colours
     * as they are, and any other tint can only darken them.
     */
    private fun setIconTint(tint: Int) {
        // Null-safe call: only execute if iconView is not null
        iconView?.setColorFilter(tint, PorterDuff.Mode.MULTIPLY)
    }

    /**
     * Each call ends in buildLayout, which adds another card to this layout; init runs it once.
     */
    fun initAttributes(context: Context?, attrs: AttributeSet?) {
        // A null context throws here through the !! operator, before any attribute is read.
        val typedArray = context!!.obtainStyledAttributes(attrs, StyleableIds.tappableButton)
        try {
            // With a null AttributeSet nothing is read and every field keeps its declared default.
            // For example, spacing stays 0 instead of 10 dp, and lockIconDrawable stays null, so
            // the lock icon stays hidden.
            attrs?.let {
                if (typedArray.hasValue(0)) {
                    backgroundDrawable = typedArray.getDrawable(0)
                }
                // A default of 0 gives a transparent card when no background colour is set.
                cardBackgroundColor = typedArray.getColor(1, 0)
                cornerRadius = typedArray.getDimension(4, 0f)
                maxElevation = typedArray.getDimension(20, 0f)
                elevation = typedArray.getDimension(6, 0f)
                orientation = typedArray.getInt(21, 1)
                indeterminateColor =
                    typedArray.getColor(24, ContextCompat.getColor(context, R.color.indeterminateColorWhite))
                progressSize = typedArray.getDimensionPixelSize(
                    25,
                    Utils.dp(context, 0f)
                )
                // Read as a plain int. The XML value must therefore already be one of the View
                // visibility constants.
                progressVisibility = typedArray.getInt(26, View.GONE)
                padding = typedArray.getDimensionPixelSize(
                    22,
                    Utils.dp(context, 0f)
                )
                spacing =
                    typedArray.getDimensionPixelSize(
                        19,
                        Utils.dp(context, 10f)
                    )
                iconTopMargin =
                    typedArray.getDimensionPixelSize(
                        32,
                        Utils.dp(context, 0f)
                    )
                iconLeftMargin =
                    typedArray.getDimensionPixelSize(
                        14,
                        Utils.dp(context, 0f)
                    )
                iconRightMargin =
                    typedArray.getDimensionPixelSize(
                        27,
                        Utils.dp(context, 0f)
                    )
                iconBottomMargin =
                    typedArray.getDimensionPixelSize(
                        2,
                        Utils.dp(context, 0f)
                    )
                // This value does not reach the screen. buildLayout later calls setHasEnabled,
                // which resets checked to enabledState.
                checked = typedArray.getBoolean(3, true)
                iconAnimate = typedArray.getBoolean(10, false)
                // Null when the attribute is absent. buildLayout then hides both the label and the
                // spacer.
                text = typedArray.getString(28)
                textColor = typedArray.getColor(29, Color.WHITE)
                // The resolved dimension is in pixels and is applied to the label as a pixel size.
                textSize =
                    typedArray.getDimension(
                        30,
                        resources.getDimension(R.dimen._14sdp)
                    )
                textStyle = typedArray.getInt(31, Typeface.NORMAL)
                gravity = typedArray.getInt(8, Alignment.CENTER.value)
                if (typedArray.hasValue(9)) {
                    iconDrawable = typedArray.getDrawable(9)
                }
                // Falls back to the bundled lock drawable, so with attributes present the lock
                // icon always has an image.
                if (typedArray.hasValue(16)) {
                    lockIconDrawable =
                        typedArray.getDrawable(16)
                } else {
                    lockIconDrawable =
                        ContextCompat.getDrawable(context, R.drawable.ic_baseline_lock_24)
                }
                if (typedArray.hasValue(18)) {
                    lockTint = typedArray.getColor(18, Color.WHITE)
                }
                // The fallbacks 120 and 80 are raw pixels, not dp, and apply when the size
                // attributes are absent.
                iconSize = typedArray.getDimensionPixelSize(12, 120)
                lockIconSize =
                    typedArray.getDimensionPixelSize(17, 80)
                iconEnabled = typedArray.getBoolean(34, true)
                enabledState = typedArray.getBoolean(7, true)
                if (typedArray.hasValue(15)) {
                    hasLocked = typedArray.getBoolean(15, false)
                }
                if (typedArray.hasValue(5)) {
                    uncheckedColor = typedArray.getColor(5, Color.TRANSPARENT)
                }
                if (typedArray.hasValue(13)) {
                    iconTint = typedArray.getColor(13, Color.WHITE)
                }
                if (typedArray.hasValue(12)) {
                    iconSize = typedArray.getDimensionPixelSize(12, ViewGroup.LayoutParams.WRAP_CONTENT)
                }
                if (typedArray.hasValue(33)) {
                    useCompatPadding = typedArray.getBoolean(33, false)
                }
                if (typedArray.hasValue(23)) {
                    styleType = typedArray.getInt(23, 0)
                }
            }
        } finally {
            // Recycled in finally, so the TypedArray is released even if a read throws.
            // buildLayout only uses the copied fields afterwards.
            typedArray.recycle()
        }

        buildLayout(context)
    }

    /**
     * Builds card > frame > overlay, progress bar, content, lock. A FrameLayout draws later
     * children over earlier ones, so the lock badge is drawn on top of the content and the
     * spinner. After the views exist, it applies the enabled state, the animation and the lock
     * visibility.
     */
    fun buildLayout(context: Context) {
        // Registered before any child exists. The callback does nothing until cardView has been
        // assigned below.
        addLayoutListener()

        cardView = CardView(context).apply {
            layoutParams = LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            setCardBackgroundColor(this@TappableButton.cardBackgroundColor)
            cardElevation = this@TappableButton.elevation
            maxCardElevation = maxElevation
            useCompatPadding = this@TappableButton.useCompatPadding
            radius = cornerRadius
        }

        frameLayout = FrameLayout(context).apply {
            background = backgroundDrawable
        }
        frameLayout?.applySelectableBackground(true)

        overlayView = FrameLayout(context).apply {
            visibility = View.GONE
            background = backgroundDrawable
            layoutParams = LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        frameLayout?.addView(overlayView)

        progressBar = ProgressBar(context).apply {
            visibility = progressVisibility
            // Tints the spinner by multiplying, as setIconTint does for the icon.
            indeterminateDrawable.setColorFilter(indeterminateColor, PorterDuff.Mode.MULTIPLY)

            // Apply the validated size to layout params
            val progressParams = FrameLayout.LayoutParams(
                if (progressSize > 0) progressSize else ViewGroup.LayoutParams.WRAP_CONTENT,
                if (progressSize > 0) progressSize else ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                // The spinner sits vertically centred at the frame's start, 10sdp in from the
                // sides and 5sdp from the top and bottom.
                leftMargin = context.resources.getDimensionPixelSize(R.dimen._10sdp)
                rightMargin = context.resources.getDimensionPixelSize(R.dimen._10sdp)
                topMargin = context.resources.getDimensionPixelSize(R.dimen._5sdp)
                bottomMargin = context.resources.getDimensionPixelSize(R.dimen._5sdp)
                gravity = Gravity.CENTER_VERTICAL
            }
            layoutParams = progressParams
        }
        frameLayout?.addView(progressBar)

        contentLayout = LinearLayout(context).apply {
            layoutParams = LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            gravity = this@TappableButton.gravity
            applySelectableBackground(true)
            setPadding(padding, padding, padding, padding)
        }

        val contentInnerLayout = LinearLayout(context).apply {
            // A value of 1 gives a horizontal row (icon, spacer, label side by side); anything
            // else stacks them.
            this.orientation = if (this@TappableButton.orientation == 1) {
                LinearLayout.HORIZONTAL
            } else {
                LinearLayout.VERTICAL
            }
            gravity = this@TappableButton.gravity
            layoutParams = LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                // These icon margins apply to the whole inner row of icon, spacer and label, not
                // to the icon alone.
                topMargin = iconTopMargin
                bottomMargin = iconBottomMargin
                leftMargin = iconLeftMargin
                rightMargin = iconRightMargin
            }
        }

        // Starts GONE and becomes visible only when an icon drawable was configured.
        iconView = ImageView(context).apply {
            layoutParams = LayoutParams(iconSize, iconSize)
            visibility = View.GONE
        }.apply {
            iconDrawable?.let {
                setImageDrawable(it)
                visibility = View.VISIBLE
            }
        }
        // Fixed child indexes keep the order icon (0), spacer (1), label (2).
        contentInnerLayout.addView(iconView, 0)

        // The gap is a fixed 15 px: a width in horizontal rows and a height in vertical rows.
        spacer = Space(context).apply {
            layoutParams = if (orientation == 1) {
                LayoutParams(15, ViewGroup.LayoutParams.WRAP_CONTENT)
            } else {
                LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 15)
            }
        }.apply {
            // Shown only when both text and icon exist. Text alone, or an icon alone, collapses
            // the gap.
            visibility = if (text == null || iconDrawable == null) View.GONE else View.VISIBLE
        }
        contentInnerLayout.addView(spacer, 1)

        labelView = TextView(context).apply {
            layoutParams =
                LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // A null text becomes the string "null" here, but the visibility line below hides the
            // label in that case.
            text = this@TappableButton.text.toString()
            this.setTextSize(TypedValue.COMPLEX_UNIT_PX, this@TappableButton.textSize)
            this.setTextColor(textColor)
            this.setTypeface(null, textStyle)
            visibility = if (this@TappableButton.text == null) View.GONE else View.VISIBLE
        }
        contentInnerLayout.addView(labelView, 2)
        contentLayout?.addView(contentInnerLayout)
        frameLayout?.addView(contentLayout)

        // Uses the same padding as the content area, so the lock icon lines up with the content's
        // inner edge.
        lockContainer = LinearLayout(context).apply {
            layoutParams = LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            setPadding(padding, padding, padding, padding)
        }

        val lockInnerLayout = LinearLayout(context).apply {
            orientation = if (this@TappableButton.orientation == 1) {
                LinearLayout.HORIZONTAL
            } else {
                LinearLayout.VERTICAL
            }
            gravity = this@TappableButton.gravity
            layoutParams = LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                // Fixed 3 px margins on every side, independent of the icon margins.
                topMargin = 3
                bottomMargin = 3
                leftMargin = 3
                rightMargin = 3
            }
        }

        // Hidden unless a lock drawable exists; when one does, it is tinted with lockTint.
        lockIconView = ImageView(context).apply {
            layoutParams = LayoutParams(lockIconSize, lockIconSize)
            visibility = View.GONE
        }.apply {
            lockIconDrawable?.let {
                setImageDrawable(it)
                visibility = View.VISIBLE
                tintImage(lockTint)
            }
        }
        lockInnerLayout.addView(lockIconView, 0)
        lockContainer?.addView(lockInnerLayout)
        frameLayout?.addView(lockContainer)

        cardView?.addView(frameLayout)
        addView(cardView)

        // Must run after every view exists, because it changes the frame, icon and label.
        setHasEnabled(enabledState)
        setIconAnimate(iconAnimate)
        updateLockVisibility()
    }

    fun getHasLocked() = hasLocked

    /**
     * Returns "null" when no text was ever set, because toString is called on a null String.
     */
    fun getText(): String {
        return text.toString()
    }

    /**
     * Shows or hides the whole lock container, padding included, not just the icon.
     */
    fun updateLockVisibility() {
        lockContainer?.visibility = if (hasLocked) View.VISIBLE else View.GONE
    }

    fun showProgress() {
        progressBar?.visibility = View.VISIBLE
    }

    fun hideProgress() {
        progressBar?.visibility = View.GONE
    }

    /**
     * On a global layout where cardView exists, it records the card's measured size. It then sets
     * contentLayout's height to that card height, so the content area is as tall as the card.
     * Before buildLayout assigns cardView, the callback does nothing.
     */
    fun addLayoutListener() {
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                cardView?.let { view ->
                    view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    cardWidth = view.measuredWidth
                    cardHeight = view.measuredHeight
                    contentLayout?.let { layout ->
                        val params = layout.layoutParams as ViewGroup.LayoutParams
                        params.height = cardHeight
                        layout.layoutParams = params
                    }
                    contentLayout?.let { layout ->
                        val params = layout.layoutParams as ViewGroup.LayoutParams
                        params.height = cardHeight
                        layout.layoutParams = params
                    }
                }
            }
        })
    }

    /**
     * The first attach finds the animation already started by buildLayout, so it is not doubled.
     * After a detach has cleared the handle, the animation starts again.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (iconAnimate && iconAnimation == null) setIconAnimate(true)
    }

    override fun onDetachedFromWindow() {
        // Stops the animation and drops the handle. Without clearing it, the next attach would not
        // restart the animation.
        iconAnimation?.stop(true)
        iconAnimation = null
        super.onDetachedFromWindow()
    }

    fun setCheck(hasCheck: Boolean) {
        setCheckMark(hasCheck)
    }

    fun setEnableButton(hasUse: Boolean) {
        setHasEnabled(hasUse)
    }

    /**
     * Only stores the flag. The badge changes only when updateLockVisibility or setLock runs.
     */
    fun setHasLocked(hasLocked: Boolean) {
        this.hasLocked = hasLocked
    }

    /**
     * Reveals an icon that was GONE. An icon hidden with setIconVisible(false) is INVISIBLE and
     * stays hidden.
     */
    fun setIcon(resId: Int) {
        iconView?.let { view ->
            view.setImageResource(resId)
            if (view.visibility == View.GONE) {
                view.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Turns the current drawable into a bitmap, passes it with colors to Utils.addGradient, and
     * shows the result as a BitmapDrawable. Later calls start from that new bitmap. Any exception,
     * including one from a missing drawable, is printed and leaves the icon as it was.
     */
    fun setIconFilterColor(colors: IntArray) {
        try {
            iconView?.let { view ->
                val resources = this.resources
                val drawable = view.drawable
                val bitmap = Utils.addGradient(drawable.toBitmap(), colors)
                view.setImageDrawable(BitmapDrawable(resources, bitmap))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The float is truncated to whole pixels, so 47.9 gives a 47 px square. Reassigning
     * layoutParams requests a new layout.
     */
    fun setIconSize(iconSize: Float) {
        iconView?.let { view ->
            view.layoutParams.height = iconSize.toInt()
            view.layoutParams.width = iconSize.toInt()
            view.layoutParams = view.layoutParams
        }
    }

    /**
     * INVISIBLE keeps the icon's space in the row, unlike the GONE state used when the button is
     * built.
     */
    fun setIconVisible(hasVisible: Boolean) {
        iconView?.visibility = if (hasVisible) View.VISIBLE else View.INVISIBLE
    }

    fun setLock(lock: Boolean) {
        hasLocked = lock
        updateLockVisibility()
    }

    /**
     * Changes only the image. Whether the badge shows still depends on hasLocked.
     */
    fun setLockIcon(drawableRes: Int) {
        lockIconView?.setImageResource(drawableRes)
        updateLockVisibility()
    }

    /**
     * Always shows the label. The spacer's visibility is set only in buildLayout and is not
     * changed here.
     */
    fun setText(text: String) {
        this.text = text
        labelView?.text = text
        labelView?.visibility = View.VISIBLE
    }

    fun setTextColor(color: Int) {
        labelView?.setTextColor(color)
    }

    /**
     * Integer sizes are converted from dp by Utils.dimension, while the Float overload passes the value
     * straight to TextView as sp.
     */
    fun setTextSize(size: Int) {
        labelView?.setTextSize(Utils.dimension(context, size))
    }

    fun setTextVisibility(visible: Int) {
        labelView?.visibility = visible
    }

    fun setTextVisible(hasVisible: Boolean) {
        labelView?.visibility = if (hasVisible) View.VISIBLE else View.INVISIBLE
    }

    /**
     * A Boolean overload beside View.setVisibility(Int). False gives INVISIBLE, so the button
     * keeps its space.
     */
    fun setVisibility(hasVisible: Boolean) {
        visibility = if (hasVisible) View.VISIBLE else View.INVISIBLE
    }

    fun setTextSize(size: Float) {
        labelView?.textSize = size
    }

    fun setLockIcon(drawable: Drawable) {
        lockIconView?.setImageDrawable(drawable)
        updateLockVisibility()
    }

    /**
     * The id must name a string resource; an unknown id throws Resources.NotFoundException.
     */
    fun setText(textRes: Int) {
        val t = resources.getString(textRes)
        text = t
        labelView?.text = t
        labelView?.visibility = View.VISIBLE
    }
}
