/*
 * A custom button that builds its own view tree in code. A CardView holds a FrameLayout, which
 * stacks a horizontal progress fill, an indeterminate spinner and a content row of icon, spacer
 * and label, drawn in that order. Construction reads styled attributes into fields, then initViews
 * assembles the tree and applies the enabled and icon-animation state. The enable, check and
 * progress methods all rewrite the same FrameLayout background and text colour, so the latest call
 * decides what shows. Progress updates run in a Main-dispatcher scope: startProgress replaces it,
 * setProgress reuses it, and stopProgress cancels it.
 */
package com.garlevan.imagestovideo.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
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

import androidx.annotation.ColorInt
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap

import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.garlevan.imagestovideo.R
import com.garlevan.imagestovideo.util.LogDebug
import com.garlevan.imagestovideo.util.ResourcesCompat
import com.garlevan.imagestovideo.util.Utils
import com.garlevan.imagestovideo.util.addRipple

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Extends RelativeLayout only as an outer holder: the single child added is the CardView, and
 * every visible part lives inside it.
 */
@SuppressLint("CustomViewStyleable")
class TapableButton : RelativeLayout {

    /**
     * Named Gravity flag sets. CENTER is the default for mGravity, which is applied to both
     * content LinearLayouts.
     */
    enum class GravityOffset(var value: Int) {
        /**
         * LEFT and RIGHT pair vertical centring with START and END, so they follow the layout
         * direction rather than absolute sides.
         */
        LEFT(Gravity.CENTER_VERTICAL or Gravity.START),
        CENTER(Gravity.CENTER),
        RIGHT(Gravity.CENTER_VERTICAL or Gravity.END),

        CENTER_VERTICAL(Gravity.CENTER_VERTICAL),
        CENTER_HORIZONTAL(Gravity.CENTER_HORIZONTAL);
    }

    /**
     * Restored as the FrameLayout background whenever the button is enabled or checked or progress
     * stops, and also used as the progress fill's background. It stays null when the attribute is
     * absent.
     */
    private var mBackgroundDrawable: Drawable? = null
    /**
     * Applied to the CardView itself, beneath whatever drawable the FrameLayout carries.
     */
    private var mBackgroundColor = 0
    private var mCornerRadius = 0f
    private var mMaxElevation = 0f
    private var mElevation = 0f
    private var mRootContainer: FrameLayout? = null
    private var mHorizontalProgressView: View? = null
    /**
     * setProgress and stopProgress launch on whichever scope is current. startProgress swaps in a
     * fresh one because stopProgress cancels it, and a cancelled scope starts no new coroutines.
     */
    private var mCoroutineScope = CoroutineScope(Dispatchers.Main)
    private var mRootCardView: CardView? = null

    private var mLoadingProgressBar: ProgressBar? = null
    private var mProgressBarTintColor = Color.WHITE
    private var mProgressBarSize = 0
    /**
     * Holds a View visibility constant exactly as read from the attribute, GONE when unset.
     */
    private var mProgressBarVisible = View.GONE

    private var mContentContainer: LinearLayout? = null
    private var mPadding = 0

    private var mIconImageView: ImageView? = null
    private var mIconDrawable: Drawable? = null
    private var mIconTint = Color.WHITE
    /**
     * Used as both width and height of the icon, in pixels or as WRAP_CONTENT.
     */
    private var mIconSize = ViewGroup.LayoutParams.WRAP_CONTENT
    private var mIconResource = 0

    private var mTextView: TextView? = null
    private var mText: String? = null
    private var mTextSize = 0f
    private var mTextColor = 0
    private var mTextStyle = 0

    private var mSpaceView: Space? = null
    /**
     * A value of 1 makes the content row and spacer horizontal. Any other value makes them
     * vertical.
     */
    private var mOrientation = 1
    private var mGravity = GravityOffset.CENTER.value

    /**
     * Flat background colour used when the button is unchecked or disabled.
     */
    private var mDisabledColor = 0

    private var mProgressStatus = 0

    // Boolean
    private var isChecked = true
    /**
     * These initialisers hold only when no AttributeSet is supplied. With attributes, for example,
     * hasUsePadding defaults to false instead.
     */
    private var hasUsePadding = true
    private var hasVisible = true
    private var hasEnable = true
    private var hasIconAnimate = false
    /**
     * Handle to the running bounce. Null means no animation is running, which onAttachedToWindow
     * relies on to restart it.
     */
    private var mIconAnimation: YoYo.YoYoString? = null

    /**
     * Measured card size, recorded on the first global layout. Until then both are 0, so a
     * setProgress call before layout yields a fill width of 0.
     */
    private var mWidth = 0
    private var mHeight = 0
    private var mMargin = 0
    /**
     * Per-side margins, applied to the inner content row.
     */
    private var mTopMargin = 0
    private var mLeftMargin = 0
    private var mRightMargin = 0
    private var mBottomMargin = 0

    /**
     * Every constructor funnels into initAttrs, so inflated and code-created buttons get the same
     * tree.
     */
    constructor(context: Context) : super(context) {
        initAttrs(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initAttrs(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initAttrs(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        initAttrs(context, attrs)
    }

    /**
     * Reads attributes into fields, then builds the views. The TypedArray is recycled in finally,
     * so it is released even if a read throws. An exception from initViews is printed and
     * swallowed, which can leave the button with only part of its tree.
     */
    @SuppressLint("ResourceType", "Recycle", "PrivateResource")
    private fun initAttrs(context: Context, attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.TapableButton)
        try {
            // With a null AttributeSet, every read is skipped and the field initialisers stand.
            if (attrs != null) {
                if (typedArray.hasValue(R.styleable.TapableButton_backgroundElements)) {
                    mBackgroundDrawable = typedArray.getDrawable(R.styleable.TapableButton_backgroundElements)
                }

                mBackgroundColor = typedArray.getColor(R.styleable.TapableButton_backgroundColor, 0)
                mDisabledColor = typedArray.getColor(R.styleable.TapableButton_disableColor, 0)
                mCornerRadius = typedArray.getDimension(R.styleable.TapableButton_cornerRadius, 0f)
                mMaxElevation = typedArray.getDimension(R.styleable.TapableButton_maxElevation, 0f)
                mElevation = typedArray.getDimension(R.styleable.TapableButton_elevation, 0f)

                mOrientation = typedArray.getInt(R.styleable.TapableButton_android_orientation, 1)

                mProgressBarTintColor = typedArray.getColor(R.styleable.TapableButton_progressTintColor, ResourcesCompat.getColor(context, R.color.indeterminateColorWhite))
                mProgressBarSize = typedArray.getDimensionPixelSize(R.styleable.TapableButton_progressSize, Utils.dp(context, 0F))
                mProgressBarVisible = typedArray.getInt(R.styleable.TapableButton_loadingVisibility, View.GONE)
                mPadding = typedArray.getDimensionPixelSize(R.styleable.TapableButton_buttonPadding, Utils.dp(context, 0F))
                mMargin = typedArray.getDimensionPixelSize(R.styleable.TapableButton_buttonMargin, Utils.dp(context, 10F))

                mTopMargin = typedArray.getDimensionPixelSize(R.styleable.TapableButton_buttonTopMargin, Utils.dp(context, 0F))
                mLeftMargin = typedArray.getDimensionPixelSize(R.styleable.TapableButton_buttonLeftMargin, Utils.dp(context, 0F))
                mRightMargin = typedArray.getDimensionPixelSize(R.styleable.TapableButton_buttonRightMargin, Utils.dp(context, 0F))
                mBottomMargin = typedArray.getDimensionPixelSize(R.styleable.TapableButton_buttonBottomMargin, Utils.dp(context, 0F))

                mText = typedArray.getString(R.styleable.TapableButton_android_text)
                mTextColor = typedArray.getColor(R.styleable.TapableButton_android_textColor, Color.WHITE)
                // The default comes from a dimension resource in pixels, so it takes the same
                // conversion below. Example: 42 px at scaledDensity 3 is stored as 14.
                mTextSize = typedArray.getDimension(R.styleable.TapableButton_android_textSize, resources.getDimension(R.dimen._14sdp))
                // The parsed size is converted from pixels to sp before being stored, and is later
                // passed to TextView.textSize, which reads it as sp.
                mTextSize /= resources.displayMetrics.scaledDensity
                mTextStyle = typedArray.getInt(R.styleable.TapableButton_android_textStyle, 0)
                // Read as a raw int, so any Gravity flag combination is accepted, not only
                // GravityOffset values.
                mGravity = typedArray.getInt(R.styleable.TapableButton_android_gravity, GravityOffset.CENTER.value)

                if (typedArray.hasValue(R.styleable.TapableButton_android_src)) {
                    mIconDrawable = typedArray.getDrawable(R.styleable.TapableButton_android_src)
                }

                mIconSize = typedArray.getDimensionPixelSize(R.styleable.TapableButton_android_drawableSize, 120)
                // This later read decides the value: with no attribute, mIconSize is WRAP_CONTENT.
                mIconSize = typedArray.getDimensionPixelSize(R.styleable.TapableButton_android_drawableSize, ViewGroup.LayoutParams.WRAP_CONTENT)

                hasVisible = typedArray.getBoolean(R.styleable.TapableButton_android_visible, true)
                hasEnable = typedArray.getBoolean(R.styleable.TapableButton_android_enabled, true)
                isChecked = typedArray.getBoolean(R.styleable.TapableButton_android_checked, true)
                hasIconAnimate = typedArray.getBoolean(R.styleable.TapableButton_hasIconAnimate, false)

                // Replaced only when present, so the white default otherwise stays.
                if (typedArray.hasValue(R.styleable.TapableButton_android_tint)) {
                    mIconTint = typedArray.getColor(R.styleable.TapableButton_android_tint, Color.WHITE)
                }

                hasUsePadding = typedArray.getBoolean(R.styleable.TapableButton_hasUsePadding, false)
                mProgressStatus = typedArray.getInt(R.styleable.TapableButton_progressStatus, 0)
            }
        } finally {
            typedArray.recycle()
        }

        try {
            initViews(context)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Builds the tree bottom-up: CardView, then FrameLayout, then the progress fill, spinner and
     * content container, then the content row of icon, spacer and text. It finishes by applying
     * the enabled state and starting the icon animation.
     */
    private fun initViews(context: Context) {
        // Registered before the children exist. The callback only runs after a layout pass, by
        // which time mRootCardView is set.
        viewWidthTreeObserver()

        // Root CardView
        val rootCardView = CardView(context).apply {
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            )

            setCardBackgroundColor(mBackgroundColor)
            setCardElevation(mElevation)
            setMaxCardElevation(mMaxElevation)
            // Adds inner padding so the card's shadow is drawn inside its bounds.
            useCompatPadding = hasUsePadding
            radius = mCornerRadius
        }
        mRootCardView = rootCardView

        // Root container FrameLayout
        val rootContainer = FrameLayout(context)
        mRootContainer = rootContainer
        // The same Drawable instance also backs the progress fill below.
        rootContainer.background = mBackgroundDrawable
        rootContainer.addRipple(true)

        // Horizontal Progress FrameLayout (To show progress horizontally)
        val horizontalProgressView = FrameLayout(context)
        mHorizontalProgressView = horizontalProgressView
        horizontalProgressView.visibility = View.GONE
        horizontalProgressView.background = mBackgroundDrawable
        horizontalProgressView.layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)

        // Add horizontal progress
        rootContainer.addView(horizontalProgressView)

        // Loading ProgressBar
        val loadingProgressBar = ProgressBar(context)
        mLoadingProgressBar = loadingProgressBar
        loadingProgressBar.visibility = mProgressBarVisible
        // The MULTIPLY filter tints the spinner's indeterminate drawable with the configured
        // colour.
        loadingProgressBar.indeterminateDrawable.setColorFilter(mProgressBarTintColor, PorterDuff.Mode.MULTIPLY)

        // A size of 0 or less falls back to WRAP_CONTENT. Example: the default progressSize of 0
        // gives a wrap-content spinner.
        val loaderSize = if (mProgressBarSize > 0) mProgressBarSize else LayoutParams.WRAP_CONTENT
        val progressLL = FrameLayout.LayoutParams(loaderSize, loaderSize)

        progressLL.leftMargin = context.resources.getDimensionPixelSize(R.dimen._10sdp)
        progressLL.rightMargin = context.resources.getDimensionPixelSize(R.dimen._10sdp)
        progressLL.topMargin = context.resources.getDimensionPixelSize(R.dimen._5sdp)
        progressLL.bottomMargin = context.resources.getDimensionPixelSize(R.dimen._5sdp)

        // No horizontal flag is set, so the spinner sits at the start edge, centred vertically.
        progressLL.gravity = Gravity.CENTER_VERTICAL

        loadingProgressBar.layoutParams = progressLL
        rootContainer.addView(loadingProgressBar)

        // Content LinearLayout
        val contentContainer = LinearLayout(context).apply {
            layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            )
            // Centres the content row inside the full-width container.
            gravity = mGravity
            addRipple(true)
            setPadding(mPadding, mPadding, mPadding, mPadding)
        }
        mContentContainer = contentContainer

        // Content LinearLayout
        val contentLayout = LinearLayout(context).apply {
            orientation = if (mOrientation == 1) LinearLayout.HORIZONTAL else LinearLayout.VERTICAL
            gravity = mGravity

            layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                setMargins(mLeftMargin, mTopMargin, mRightMargin, mBottomMargin)
            }
        }

        // For Icon
        val iconImageView = ImageView(context)
        mIconImageView = iconImageView
        // The icon is a square of mIconSize on each side.
        iconImageView.layoutParams = RelativeLayout.LayoutParams(mIconSize, mIconSize)
        iconImageView.visibility = View.GONE

        // The icon shows only when a drawable came from attributes. setIcon can reveal it later.
        if (mIconDrawable != null) {
            iconImageView.setImageDrawable(mIconDrawable)
            iconImageView.visibility = View.VISIBLE
        }
        // The explicit indices 0, 1 and 2 fix the order as icon, spacer, text.
        contentLayout.addView(iconImageView, 0)

        // For Space
        val spaceView = Space(context)
        mSpaceView = spaceView

        // The gap lies along the row's axis: width for a horizontal row, height for a vertical
        // one.
        spaceView.layoutParams = if (mOrientation == 1) RelativeLayout.LayoutParams(15, ViewGroup.LayoutParams.WRAP_CONTENT) else RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 15)

        // The spacer shows only when both text and icon exist. Example: text without an icon
        // leaves it GONE.
        if (mText == null || mIconDrawable == null) {
            spaceView.visibility = View.GONE
        }

        // Add Space
        contentLayout.addView(spaceView, 1)

        // For TextView
        val textView = TextView(context).apply {
            layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )
        }
        mTextView = textView

        // A null mText becomes the string "null" here, but the TextView is hidden below in that
        // case.
        val textContent = mText.toString()
        textView.text = textContent
        // Only a positive size is applied. Otherwise the TextView keeps its default size.
        if (mTextSize > 0f) textView.textSize = mTextSize
        textView.setTextColor(mTextColor)
        // A null typeface with a style applies the style bits to the default typeface.
        textView.setTypeface(null, mTextStyle)

        if (mText == null) {
            textView.visibility = View.GONE
        }

        contentLayout.addView(textView, 2)

        contentContainer.addView(contentLayout)
        rootContainer.addView(contentContainer)
        rootCardView.addView(rootContainer)

        // Add root card view
        addView(rootCardView)
        // setHasEnabled also calls setCheckMark with the same value, so the checked attribute is
        // overwritten. Example: enabled true and checked false leaves isChecked true.
        setHasEnabled(this.hasEnable)
        setIconAnimate(this.hasIconAnimate)
    }

    /**
     * Swaps the background and recolours icon and text. Checked restores the stored drawable, tint
     * and colour. Unchecked uses mDisabledColor and the iconTintColor and textTintColor resources.
     */
    private fun setCheckMark(isChecked: Boolean) {
        this.isChecked = isChecked

        mRootContainer?.background = if (isChecked) {
            mBackgroundDrawable
        } else {
            ColorDrawable(mDisabledColor)
        }

        setIconTint(if (isChecked) mIconTint else ContextCompat.getColor(this.context, R.color.iconTintColor))
        mTextView?.setTextColor(if (isChecked) mTextColor else ContextCompat.getColor(context, R.color.textTintColor))
        requestFocus()
        invalidate()
    }

    /**
     * Toggles clickable, focusable and enabled, then sets a background. setCheckMark runs last and
     * sets it again, so the final background is mBackgroundDrawable when enabled and a
     * mDisabledColor fill when disabled.
     */
    private fun setHasEnabled(value: Boolean) {
        this.isClickable = value
        this.isFocusable = value
        this.isEnabled = value

        // No click event when disabled
        mRootContainer?.background = if (value) {
            mBackgroundDrawable
        } else {
            ColorDrawable(Color.LTGRAY)
        }

        setCheckMark(value)
    }

    /**
     * Only starts the animation: passing false does not stop one that is running. The returned
     * handle is kept so detaching can stop it. Any failure is printed.
     */
    private fun setIconAnimate(value: Boolean) {
        if (value && mIconImageView != null) {
            try {
                mIconAnimation = YoYo.with(Techniques.Bounce).duration(700).repeat(YoYo.INFINITE).playOn(mIconImageView!!)
            } catch (ex: Throwable) {
                ex.printStackTrace()
            }
        }
    }

    /**
     * Detaching clears the handle, so reattaching starts a new bounce. The null check avoids a
     * second animation when the view is attached for the first time after initViews.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (hasIconAnimate && mIconAnimation == null) {
            setIconAnimate(true)
        }
    }

    /**
     * Stops and drops the animation before detaching, so it does not keep running on a view that
     * is off screen.
     */
    override fun onDetachedFromWindow() {
        mIconAnimation?.stop()
        mIconAnimation = null
        super.onDetachedFromWindow()
    }

    /**
     * After layout, records the card's measured width and height and sets the content container's
     * height to the card height, so the content fills the card vertically.
     */
    private fun viewWidthTreeObserver() {
        this.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                mRootCardView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                // The non-null assertion relies on initViews having set the card before any layout
                // pass.
                mWidth = mRootCardView!!.measuredWidth
                mHeight = mRootCardView!!.measuredHeight

                mContentContainer?.apply container@{
                    layoutParams.apply {
                        height = mHeight
                        this@container.layoutParams = this
                    }
                }

                mContentContainer?.apply container@{
                    layoutParams.apply {
                        height = mHeight
                        this@container.layoutParams = this
                    }
                }
            }
        })
    }

    /**
     * mIconDrawable is left unchanged, so startProgress and stopProgress still decide icon
     * visibility from the attribute drawable.
     */
    fun setIcon(drawableResource: Int) {
        mIconImageView?.apply {
            setImageResource(drawableResource)
            if (visibility == View.GONE) {
                visibility = View.VISIBLE
            }
        }
    }

    @Suppress("SENSELESS_COMPARISON")
    fun setIconFilterColor(colors: IntArray) {
        try {
            if (mIconImageView != null && mIconImageView != null) {
                val res: Resources = this.resources
                val bitmap: Bitmap = mIconImageView!!.drawable.toBitmap()
                val result = Utils.addGradient(bitmap, colors)
                val drawable = BitmapDrawable(res, result)
                mIconImageView?.setImageDrawable(drawable)
            }
        } catch (and: Exception) {
            and.printStackTrace()
        }
    }

    /**
     * The value is truncated to Int and used as the layout size with no conversion. Example: 24.7f
     * gives a 24 by 24 icon.
     */
    fun setIconSize(sizeInDp: Float) {
        mIconImageView?.layoutParams?.apply {
            height = (sizeInDp).toInt()
            width = height
            mIconImageView?.layoutParams = this
        }
    }

    /**
     * Stores the text so stopProgress can restore it, and makes the label visible. The spacer
     * appears only when an attribute icon exists.
     */
    fun setText(value: String) {
        mText = value
        mTextView?.text = value.toString()
        mTextView?.visibility = View.VISIBLE
        if (mIconDrawable != null) mSpaceView?.visibility = View.VISIBLE
    }

    fun setTextSize(sizeInDp: Int) {
        mTextView?.setTextSize(Utils.dimension(context, sizeInDp))
    }

    /**
     * Creates a fresh scope, since a previous stopProgress cancelled the old one. It shows the
     * fill at width 0 and hides an attribute icon. setHasEnabled(false) then disables clicks and
     * replaces the grey background with the mDisabledColor fill.
     */
    @SuppressLint("SetTextI18n")
    fun startProgress() {
        mCoroutineScope = CoroutineScope(Dispatchers.Main)
        mCoroutineScope.launch {
            mRootContainer?.background = ColorDrawable(Color.LTGRAY)
            mHorizontalProgressView?.visibility = View.VISIBLE
            mHorizontalProgressView?.layoutParams?.apply {
                width = 0
                mHorizontalProgressView?.layoutParams = this
            }

            if (mIconImageView!!.visibility == View.VISIBLE && mIconDrawable != null) {
                mIconImageView?.visibility = View.GONE
            }
            setHasEnabled(false)
        }
    }

    /**
     * Passes the value straight to TextView.setTextSize, which reads it as sp.
     */
    fun setTextSize(sizeInSp: Float) {
        mTextView?.setTextSize(sizeInSp)
    }

    /**
     * Unlike the String overload, this leaves the visibility of the label and spacer unchanged.
     */
    fun setText(text: Int) {
        val textString = resources.getString(text)
        this.mText = textString
        mTextView?.text = textString.toString()
    }

    private fun setIconTint(@ColorInt color: Int) {
        mIconImageView?.setColorFilter(color, PorterDuff.Mode.MULTIPLY)
    }

    /**
     * Returns "null" when no text was ever set.
     */
    fun getText() = mText.toString()

    fun setCheck(value: Boolean) = setCheckMark(value)

    fun setEnableButton(value: Boolean) = setHasEnabled(value)

    /**
     * INVISIBLE keeps the icon's space in the row, unlike the GONE state used at creation.
     */
    fun setIconVisible(visibility: Boolean) {
        mIconImageView?.visibility = if (visibility) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Multiplies before dividing, so small percentages survive integer division. Example: progress
     * 25 with mWidth 400 gives 10000 / 100 = 100 px. There is no clamping, so 150 gives 600 px. An
     * empty message yields " 25%". After stopProgress, calls do nothing until startProgress.
     */
    @SuppressLint("SetTextI18n")
    fun setProgress(progress: Int, loadingMessage: String = "") {
        mCoroutineScope.launch {
            mTextView?.text = "$loadingMessage $progress%"

            val progressWidth = (progress * mWidth / 100)
            mHorizontalProgressView?.layoutParams?.apply {
                width = progressWidth
                mHorizontalProgressView?.layoutParams = this
            }

            LogDebug.d("COROUTINE_SCOPE", "$progressWidth")
        }
    }

    /**
     * mTextColor is not updated, so the next setCheckMark restores the configured colour.
     */
    fun setTextColor(value: Int) {
        mTextView?.setTextColor(value)
    }

    fun setTextVisibility(value: Int) {
        mTextView?.setVisibility(value)
    }

    fun setTextVisible(value: Boolean) {
        mTextView?.visibility = if (value) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Maps true to VISIBLE and false to INVISIBLE on the whole button.
     */
    fun setVisibility(value: Boolean) = setVisibility(if (value) View.VISIBLE else View.INVISIBLE)

    /**
     * The spinner is independent of the horizontal progress methods, which never touch it.
     */
    fun startLoading() {
        mLoadingProgressBar?.apply {
            visibility = View.VISIBLE
        }
    }

    fun stopLoading() {
        mLoadingProgressBar?.apply {
            visibility = View.GONE
        }
    }

    /**
     * Restores the background, hides and zeroes the fill, and puts back the stored text. It
     * reshows an icon that startProgress hid, then re-enables the button. Cancelling the scope at
     * the end means later setProgress calls launch nothing.
     */
    fun stopProgress() {
        mCoroutineScope.launch {
            mRootContainer?.background = mBackgroundDrawable
            mHorizontalProgressView?.visibility = View.INVISIBLE
            mHorizontalProgressView?.layoutParams?.apply {
                width = 0
                mHorizontalProgressView?.layoutParams = this
            }

            mTextView?.text = mText.toString()

            // Only a GONE icon is restored, so one hidden with setIconVisible(false), which sets
            // INVISIBLE, stays hidden.
            if (mIconImageView!!.visibility == View.GONE && mIconDrawable != null) {
                mIconImageView?.visibility = View.VISIBLE
            }

            setHasEnabled(true)

            if (isActive) {
                mCoroutineScope.cancel()
            }
        }
    }
}
