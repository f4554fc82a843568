/*
 * A card-styled horizontal progress bar: the constructor reads styled attributes, then builds a
 * CardView holding a RelativeLayout with a fill View and a centred percentage label. The card's
 * width is unknown until layout, so a global layout listener records the measured width and
 * applies the initial percentage. Both that listener and setProgress go through
 * setupProgressPercentage, which posts its work to the main looper and sizes the fill as a share
 * of the stored width. Calls made before the width is known, or with progress at or below zero,
 * change nothing.
 */
package com.garlevan.imagestovideo.view

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.garlevan.imagestovideo.R
import com.garlevan.imagestovideo.util.LogDebug
import com.garlevan.imagestovideo.util.ResourcesCompat
import com.garlevan.imagestovideo.util.Utils

class HorizontalProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Bound to the main looper, so view changes requested through setProgress run on the UI thread
     * whichever thread calls it.
     */
    private val asyncHandler = Handler(Looper.getMainLooper())

    private val rootCardView by lazy { CardView(context) }
    private val progressParentView by lazy { RelativeLayout(context) }
    /**
     * The fill bar; its pixel width is set to progress percent of viewWidthSize.
     */
    internal val secondaryParentView by lazy { View(context) }
    internal val progressTextStatus by lazy { TextView(context) }

    private var cornerRadius: Float = 0F
    private var textColor: Int = 0
    private var textSize: Float = 0F
    private var padding: Int = 0
    /**
     * Zero means the label colour has not been switched yet; setupProgressPercentage sets it to
     * white once, and a nonzero value assigned from outside stops that switch.
     */
    var currentColor = 0

    private var progressPercentage: Int = 0
    private var bgDrawable: Drawable? = null
    private var gravityPosition: Int = 0
    private var textStyle: Int = 0
    private var usePadding: Boolean = false

    /**
     * Stays 0 until the first global layout; while it is 0, progress updates are ignored.
     */
    internal var viewWidthSize = 0

    private val matchParent = ViewGroup.LayoutParams.MATCH_PARENT
    private val wrapContent = ViewGroup.LayoutParams.WRAP_CONTENT

    init {
        initAttrs(context, attrs)
    }

    private fun initAttrs(context: Context, attrs: AttributeSet?) {
        // The integer indexes read below are positions in this styleable array; the finally block
        // recycles the array even if a read throws.
        val typedArray: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.HorizontalProgressView,
            0, 0)

        try {
            run {
                cornerRadius = typedArray.getDimension(
                    0,
                    10F
                )
                textColor = typedArray.getColor(
                    5,
                    Color.BLACK
                )
                // getDimension returns pixels, and the result divided by three is later applied
                // through TextView.textSize, which takes sp; the default 15 becomes 5.
                textSize = typedArray.getDimension(
                    6,
                    15F
                ) / 3F
                textStyle = typedArray.getInt(
                    7,
                    Typeface.BOLD
                )
                gravityPosition = typedArray.getInt(
                    1,
                    Gravity.CENTER
                )
                // Held until the first layout, because the fill width cannot be computed earlier.
                progressPercentage = typedArray.getInt(3, 0)
                bgDrawable = if (typedArray.hasValue(4))
                    typedArray.getDrawable(4)
                else
                    ResourcesCompat.getDrawable(context, R.drawable.background_color)
                usePadding = typedArray.getBoolean(
                    2,
                    false
                )
                // The flag and the padding share index 2; a boolean value keeps the default padding.
                padding = if (typedArray.getType(2) == TypedValue.TYPE_INT_BOOLEAN) Utils.dp(context, 0F)
                else typedArray.getDimensionPixelSize(
                    2,
                    Utils.dp(context, 0F)
                )
            }
        } finally {
            typedArray.recycle()
        }
        // Runs after recycling, using only the fields already copied out of the typed array.
        initViews(context)
    }

    private fun initViews(context: Context) {
        rootCardView.apply {
            setCardBackgroundColor(ResourcesCompat.getColor(context, R.color.backgroundTintColor))
            useCompatPadding = usePadding
            radius = cornerRadius
            maxCardElevation = 1.0f
        }

        val progressParamsTwo = RelativeLayout.LayoutParams(
            matchParent,
            matchParent
        )
        progressParentView.apply {
            layoutParams = progressParamsTwo
        }

        // Zero width leaves the bar empty until the first progress update replaces these params.
        val secondaryParams = LinearLayout.LayoutParams(0, matchParent)
        secondaryParentView.layoutParams = secondaryParams
        secondaryParentView.background = bgDrawable

        progressParentView.addView(secondaryParentView)

        val progressParams = RelativeLayout.LayoutParams(
            wrapContent,
            wrapContent
        ).apply {
            // Raw pixel margins keep the label off the card edges.
            leftMargin = 20
            rightMargin = 20
            addRule(RelativeLayout.CENTER_IN_PARENT)
        }
        progressTextStatus.apply {
            layoutParams = progressParams
            setTextColor(textColor)
            textSize = this@HorizontalProgressView.textSize
            // The label reads 0% until an update with positive progress arrives.
            text = "0%".plus("")
        }
        progressParentView.addView(progressTextStatus)

        // Add the progress container to the card
        rootCardView.addView(progressParentView)

        val layoutParams = RelativeLayout.LayoutParams(
            matchParent,
            matchParent
        )
        this.addView(rootCardView, layoutParams)
        // Registered after all children are added, so the first layout measures the finished card.
        viewWidthTreeObserver()
    }

    private fun viewWidthTreeObserver() {
        val vto: ViewTreeObserver = this.viewTreeObserver
        vto.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val obs: ViewTreeObserver? = rootCardView.viewTreeObserver
                obs?.removeOnGlobalLayoutListener(this)
                // Card width in pixels, used as the 100% reference for every later update.
                viewWidthSize = rootCardView.measuredWidth

                setupProgressPercentage(progressPercentage)
            }
        })
    }
    /**
     * Posting happens even when already on the main thread, so the update runs on a later pass of
     * the message loop.
     */
    private fun runOnUIThread(ka: (() -> Unit)? = null) {
        asyncHandler.post {
            ka?.invoke()
        }
    }

    private fun setupProgressPercentage(progress: Int) {
        runOnUIThread {
            if (progress > 0 && viewWidthSize > 0) {
                // Multiplying before dividing keeps precision: progress 40 on a 500 px card gives
                // 40*500/100 = 200 px, while 40/100 first would truncate to 0.
                val width = progress * viewWidthSize / 100
                val widthString = "$progress%".plus("")

                val result: Int = progress / viewWidthSize
                LogDebug.d("HORIZONTAL_PROGRESS", result.toString())

                secondaryParentView.layoutParams = RelativeLayout.LayoutParams(width, matchParent)
                progressTextStatus.text = widthString
                // The switch to white happens only once; later progress at or below 55 does not
                // restore the original colour.
                if (progress > 55 && currentColor==0) {
                    currentColor = Color.WHITE
                    progressTextStatus.setTextColor(currentColor)
                }
            }
        }
    }

    /**
     * Progress at zero or below leaves the bar and label as they are instead of resetting them.
     */
    fun setProgress(progress: Int) {
        setupProgressPercentage(progress)
    }
}
