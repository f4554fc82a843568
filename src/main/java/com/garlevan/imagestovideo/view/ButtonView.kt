/*
 * Renders a card-shaped button from an inflated layout with an optional icon, a label, a spacer, a
 * loading spinner and a horizontal bar that grows to show a percentage. Construction reads styled
 * attributes into private fields, then initViews looks up the child views and applies those fields
 * once. Later calls change the children directly. The progress methods run on a main-thread
 * coroutine scope: startProgress creates a fresh scope, setProgress launches into it, and
 * stopProgress cancels it after restoring the normal look.
 */
package com.garlevan.imagestovideo.view

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Space
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap

import com.garlevan.imagestovideo.R
import com.garlevan.imagestovideo.util.LogDebug
import com.garlevan.imagestovideo.util.ResourcesCompat
import com.garlevan.imagestovideo.util.Utils
import unnamed.applySelectableBackground

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class ButtonView : androidx.cardview.widget.CardView {

    /**
     * Each value is assigned as the content container's gravity and is also the default read for
     * the gravity attribute.
     */
    enum class GravityOffset(var value: Int) {
        LEFT(8388611),
        CENTER(17),
        RIGHT(8388613),
        CENTER_VERTICAL(16),
        CENTER_HORIZONTAL(1)
    }

    /**
     * Fields prefixed with m hold attribute values read once in initAttrs. When no AttributeSet is
     * given, they keep these initial values.
     */
    private var hasProgress = false
    private var mBackgroundColor: Int = 0
    private var mOrientation = 0
    private var mCornerRadius = 0f
    private var mMaxElevation: Float = 0f
    private var mElevation: Float = 0f
    private var mPadding = 0
    private var mTopMargin = 0
    private var mBottomMargin = 0
    private var mLeftMargin = 0
    private var mRightMargin = 0
    private var mMargin = 0
    private var mText: String? = null
    private var mTextColor = 0
    private var mTextSize: Float = 0.toFloat()
    private var mTextStyle = 0
    private var hasAnimation: Boolean = false
    private var mIconDrawable: Drawable? = null
    private var mIconTint = 0
    private var mIconSize: Int = 0
    /**
     * When attrs is null this stays CENTER, and mOrientation stays 0, which gives a vertical
     * content container.
     */
    private var mGravity = GravityOffset.CENTER.value
    private var layoutInflater: LayoutInflater? = null
    private var mLoadingProgressBar: ProgressBar? = null
    private var mHorizontalProgressView: View? = null
    private var mTextView: TextView? = null
    /**
     * Filled by the one-shot layout listener. It stays 0 until the first layout pass, so progress
     * widths computed earlier come out as 0.
     */
    private var mWidth: Int = 0
    private var mHeight: Int = 0
    private var hasVisible: Boolean = true
    private var mSpaceView: Space? = null
    private var hasEnable: Boolean = true
    private var mContentContainer: LinearLayout? = null
    private var mIconImageView: ImageView? = null
    private var beginProgress: Boolean = true
    private var mRootContainer: FrameLayout? = null
    private var mBackgroundDrawable: Drawable? = null
    private var isChecked: Boolean = true
    private var mRootCardView: androidx.cardview.widget.CardView? = null
    /**
     * Replaced by startProgress and cancelled by stopProgress. Launches on a cancelled scope do
     * not run, so setProgress has no effect between stopProgress and the next startProgress.
     */
    private var mCoroutineScope = CoroutineScope(Dispatchers.Main)
    private var mProgressStatus: Int = 0
    /**
     * This starts true, but when attrs is present the attribute default of false replaces it.
     */
    private var hasUsePadding: Boolean = true


    constructor(context: Context) : super(context) {
        initAttrs(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initAttrs(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        initAttrs(context, attrs)
    }


    /**
     * Inflation must come before initViews, because initViews finds its children by id in the
     * inflated layout.
     */
    private fun initAttrs(context: Context, attrs: AttributeSet?) {
        layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        layoutInflater?.inflate(R.layout.button_layout, this, true)
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ButtonView)
        try {
            // indices into R.styleable.ButtonView
            attrs?.let {

                if (typedArray.hasValue(0)) {
                    mBackgroundDrawable =
                        typedArray.getDrawable(0)
                }
                mBackgroundColor =
                    typedArray.getColor(1, 0)
                mCornerRadius =
                    typedArray.getDimension(4, 0f)
                mMaxElevation =
                    typedArray.getDimension(13, 0f)
                mElevation = typedArray.getDimension(5, 0f)
                // A value of 1 selects a horizontal content container in initViews. Any other
                // value selects vertical.
                mOrientation = typedArray.getInt(14, 1)
                mPadding = typedArray.getDimensionPixelSize(
                    15,
                    Utils.dp(context, 0f)
                )
                mMargin = typedArray.getDimensionPixelSize(
                    12,
                    Utils.dp(context, 10f)
                )
                mTopMargin = typedArray.getDimensionPixelSize(
                    22,
                    Utils.dp(context, 0f)
                )
                mLeftMargin = typedArray.getDimensionPixelSize(
                    11,
                    Utils.dp(context, 0f)
                )
                mRightMargin = typedArray.getDimensionPixelSize(
                    17,
                    Utils.dp(context, 0f)
                )
                mBottomMargin = typedArray.getDimensionPixelSize(
                    2,
                    Utils.dp(context, 0f)
                )
                // This defaults to true. A false value makes initViews apply the unchecked look
                // through setCheckMark.
                isChecked = typedArray.getBoolean(3, true)

                mText = typedArray.getString(18)
                mTextColor = typedArray.getColor(19, Color.WHITE)
                // The resolved dimension is in pixels and is applied to the label as a pixel size.
                mTextSize = typedArray.getDimension(
                    20,
                    resources.getDimension(R.dimen._14sdp)
                )
                mTextStyle = typedArray.getInt(21, 0)
                mGravity =
                    typedArray.getInt(7, GravityOffset.CENTER.value)

                if (typedArray.hasValue(8)) {
                    mIconDrawable = typedArray.getDrawable(8)
                }
                mIconSize = typedArray.getDimensionPixelSize(9, 120)
                hasVisible = typedArray.getBoolean(24, true)
                hasEnable = typedArray.getBoolean(6, true)

                mIconTint = typedArray.getColor(
                    10,
                    ResourcesCompat.getColor(context, R.color.colorWhite)
                )
                // This second read of index 9 is the one whose result is kept, with WRAP_CONTENT
                // as its default.
                mIconSize = typedArray.getDimensionPixelSize(
                    9,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                this.hasUsePadding =
                    typedArray.getBoolean(23, false)
                mProgressStatus = typedArray.getInt(16, 0)

            }

        } finally {
            // Recycling in finally returns the TypedArray even when a read throws.
            typedArray.recycle()
        }
        try {
            // Any exception while applying attributes is only printed, so the button can be left
            // partly configured instead of failing construction.
            initViews(context)
        } catch (exception: Exception) {
            exception.printStackTrace()
        }


    }


    private fun initViews(context: Context) {
        // A color of 0 counts as unset, which means a fully transparent color attribute cannot be
        // applied.
        if (mBackgroundColor != 0) setCardBackgroundColor(mBackgroundColor)

        cardElevation = mElevation
        maxCardElevation = mMaxElevation
        useCompatPadding = hasUsePadding
        radius = mCornerRadius

        mRootContainer = findViewById(R.id.root_container)
        mContentContainer = findViewById(R.id.content_container)
        mLoadingProgressBar = findViewById(R.id.progressbar)

        mHorizontalProgressView = findViewById(R.id.horizontal_progressbar)
        mIconImageView = findViewById(R.id.icon_imageview)
        mSpaceView = findViewById(R.id.space_view)
        mTextView = findViewById(R.id.name_textview)
        mRootContainer?.apply {
            background = mBackgroundDrawable
        }

        mContentContainer?.also {
            it.gravity = mGravity
            it.applySelectableBackground(true)
            it.setPadding(mPadding, mPadding, mPadding, mPadding)
            it.orientation = if (mOrientation == 1) LinearLayout.HORIZONTAL else LinearLayout.VERTICAL
            // The cast requires content_container's layout params to be LinearLayout.LayoutParams.
            // Otherwise it throws, and the exception is caught in initAttrs.
            it.layoutParams = (it.layoutParams as LinearLayout.LayoutParams).apply {
                topMargin = mTopMargin
                bottomMargin = mBottomMargin
                leftMargin = mLeftMargin
                rightMargin = mRightMargin
            }
        }
        mHorizontalProgressView?.visibility = View.GONE
        mLoadingProgressBar?.visibility = View.GONE
        // The icon is sized first and then hidden. It becomes visible and tinted only when an icon
        // drawable was supplied.
        mIconImageView?.also {
            it.layoutParams = (it.layoutParams as LinearLayout.LayoutParams).apply {
                width = mIconSize
                height = mIconSize
            }
        }?.also {
            it.visibility = View.GONE
            mIconDrawable?.apply {
                it.setImageDrawable(this)
                // MULTIPLY scales the icon's colors by the tint, so a white tint leaves the icon
                // unchanged.
                it.setColorFilter(mIconTint, android.graphics.PorterDuff.Mode.MULTIPLY)
                it.visibility = View.VISIBLE
            }
        }
        mSpaceView?.apply {
            // This reserves a 15 px gap along the layout direction, horizontally when mOrientation
            // is 1 and vertically otherwise.
            layoutParams =
                (if (mOrientation == 1) FrameLayout.LayoutParams(15, FrameLayout.LayoutParams.WRAP_CONTENT) else FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    15
                ))
            // The gap is kept only when both a label and an icon exist.
            if (mText == null || mIconDrawable == null) visibility = View.GONE
        }
        mTextView?.also {
            it.text = mText
            it.setTextColor(mTextColor)
            // mTextSize was resolved to pixels, so it is applied in pixel units here rather than
            // scaled again.
            it.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize)
            it.setTypeface(it.typeface, mTextStyle)
        }
        if (!isChecked) setCheckMark(isChecked)
        // Registered before the first layout, so the listener captures the measured card size once
        // it is known.
        viewWidthTreeObserver()

        // This runs last, so a disabled button replaces the root container background that was set
        // from mBackgroundDrawable above.
        setHasEnabled(hasEnable)
    }


    /**
     * This swaps between the normal look and the unchecked look: a disabled background on the
     * content container, plus the accent color for both icon tint and label. Checking again
     * restores the stored drawable and colors.
     */
    private fun setCheckMark(isChecked: Boolean) {
        this.isChecked = isChecked
        mContentContainer?.also {
            it.background =
                if (isChecked) mBackgroundDrawable else ResourcesCompat.getDrawable(
                    context,
                    R.drawable.button_disabled_bg
                )
        }
        setIconTint(if (isChecked) mIconTint else ContextCompat.getColor(context, R.color.colorAccent))

        mTextView?.also {
            it.setTextColor(if (isChecked) mTextColor else ContextCompat.getColor(context, R.color.colorAccent))
        }
        requestFocus()
        invalidate()
    }

    /**
     * This controls clickability, focus and the enabled flag together. A disabled button shows a
     * light gray root background, and enabling restores mBackgroundDrawable.
     */
    private fun setHasEnabled(hasEnable: Boolean) {
        this.isClickable = hasEnable
        this.isFocusable = hasEnable
        this.isEnabled = hasEnable
        mRootContainer?.also {
            it.background = if (hasEnable) mBackgroundDrawable else ColorDrawable(Color.LTGRAY)
        }
    }

    /**
     * The listener removes itself on its first call, so mWidth and mHeight reflect the first
     * layout only. The content container is then stretched to the card's measured height.
     */
    private fun viewWidthTreeObserver() {
        val viewTreeObserver = this.viewTreeObserver
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                this@ButtonView.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                mWidth = measuredWidth
                mHeight = measuredHeight
                mContentContainer?.apply {
                    layoutParams = layoutParams.also {
                        it.height = mHeight
                    }
                }
                mContentContainer?.also {
                    it.layoutParams = it.layoutParams.also {
                        it.height = mHeight
                    }

                }
            }
        })

    }

    fun setIcon(@DrawableRes resId: Int) {
        mIconImageView?.also {
            it.setImageResource(resId)
            // An icon hidden because no drawable attribute was given is made visible once a
            // resource is set.
            if (it.visibility == View.GONE) {
                it.visibility = View.VISIBLE
            }
        }
    }

    /**
     * This converts the current icon drawable to a bitmap, passes it with the colors to
     * Utils.addGradient, and shows the returned bitmap. A missing drawable throws at the !! and
     * the exception is only printed.
     */
    fun setIconFilterColor(colors: IntArray) {
        try {
            mIconImageView?.also {
                val bitmap = mIconImageView!!.drawable.toBitmap()
                val gradientBitmap = Utils.addGradient(bitmap, colors)
                val bitmapDrawable = BitmapDrawable(resources, gradientBitmap)
                it.setImageDrawable(bitmapDrawable)
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }

    }

    /**
     * The size is truncated to whole pixels and applied to both width and height.
     */
    fun setIconSize(size: Float) {
        mIconImageView?.also {
            it.layoutParams = it.layoutParams.also {
                it.height = size.toInt()
                it.width = size.toInt()
            }
        }
    }

    fun setText(text: String) {
        this.mText = text
        mTextView?.also {
            it.text = mText.toString()
        }

    }

    /**
     * The result of Utils.dimension goes through the TextView textSize setter, which interprets
     * the value in sp.
     */
    fun setTextSize(textSize: Int) {
        mTextView?.also {
            it.textSize = Utils.dimension(context, textSize)
        }
    }

    /**
     * The setup is the progress look: a light gray background, a visible bar collapsed to width 0,
     * the icon hidden and the button disabled. A new scope is created first so that it works even
     * after stopProgress cancelled the previous one.
     */
    fun startProgress() {
        mCoroutineScope = CoroutineScope(Dispatchers.Main)
        with(mCoroutineScope) {
            launch {
                mRootContainer?.also {
                    it.background = ColorDrawable(Color.LTGRAY)
                }
                mHorizontalProgressView?.also {
                    it.visibility = View.VISIBLE
                }
                mHorizontalProgressView?.also {
                    it.layoutParams = it.layoutParams.also {
                        it.width = 0
                    }
                }
                // The icon is hidden only when it came from the icon attribute, which lets
                // stopProgress know which icon to bring back.
                if (mIconImageView!!.visibility == View.VISIBLE && mIconDrawable != null) {
                    mIconImageView?.visibility = View.GONE
                }
                setHasEnabled(false)
            }
        }
    }

    /**
     * TextView's float textSize setter uses sp units, unlike the pixel size applied in initViews.
     */
    fun setTextSize(textSize: Float) {
        mTextView?.also {
            it.textSize = textSize
        }
    }

    fun setText(textInt: Int) {
        mText = resources.getString(textInt)
        mTextView?.also {
            it.text = mText.toString()
        }

    }

    /**
     * When no text was ever set, mText is null, and toString yields the string "null".
     */
    fun getText(): String {
        return mText.toString()
    }

    fun setCheck(isChecked: Boolean) {
        setCheckMark(isChecked)
    }

    fun setEnableButton(hasEnabled: Boolean) {
        setHasEnabled(hasEnabled)
    }

    /**
     * This writes the label as text, a space, the percentage and a percent sign, and sizes the bar
     * from mWidth with integer math. For example, 40 percent of a 500 px card gives (40 * 500) /
     * 100 = 200 px. Values above 100 make the bar wider than the card.
     */
    fun setProgress(percentage: Int, text: String = "") {
        with(mCoroutineScope) {
            launch {
                mTextView?.also {
                    it.text = "$text $percentage%"
                }
                val viewWidth = (percentage * mWidth) / 100

                mHorizontalProgressView?.also {
                    it.layoutParams = it.layoutParams.also {
                        it.width = viewWidth
                    }
                }
                // Logs the computed bar width in pixels.
                LogDebug.d("COROUTINE_SCOPE", "$viewWidth")

            }
        }
    }

    fun setTextColor(textColorInt: Int) {
        mTextView?.setTextColor(textColorInt)
    }

    private fun setIconTint(colorInt: Int) {
        mIconImageView?.also {
            it.setColorFilter(colorInt, android.graphics.PorterDuff.Mode.MULTIPLY)
        }
    }

    fun setTextVisibility(visibility: Int) {
        mTextView?.also {
            it.visibility = visibility
        }
    }

    /**
     * The spinner is independent of the progress bar and of the enabled state. It only changes
     * visibility.
     */
    fun startLoading() {
        mLoadingProgressBar?.also {
            it.visibility = View.VISIBLE
        }
    }

    fun stopLoading() {
        mLoadingProgressBar?.also {
            it.visibility = View.GONE
        }
    }

    /**
     * This undoes startProgress: the original background and label text return, the bar is
     * collapsed and made invisible, the attribute icon is shown again, and the button is
     * re-enabled.
     */
    fun stopProgress() {
        with(mCoroutineScope) {
            launch {
                mRootContainer?.also {
                    it.background = mBackgroundDrawable
                }
                mHorizontalProgressView?.also {
                    it.visibility = View.INVISIBLE
                }
                mHorizontalProgressView?.also {
                    it.layoutParams = it.layoutParams.also {
                        it.width = 0
                    }
                }
                mTextView?.also {
                    it.text = mText.toString()
                }
                if (mIconImageView!!.visibility == View.GONE && mIconDrawable != null) {
                    mIconImageView?.visibility = View.VISIBLE
                }
                setHasEnabled(true)
                // The scope is cancelled from inside its own coroutine, so later setProgress calls
                // are ignored until startProgress builds a new scope.
                if (isActive) {
                    mCoroutineScope.cancel()
                }


            }
        }
    }


}
