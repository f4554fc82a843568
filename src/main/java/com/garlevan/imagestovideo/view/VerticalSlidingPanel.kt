/*
 * Stacks the first child as content and slides the second child over it by changing only the
 * panel's translationY, so moving it never needs a new layout. onMeasure and onLayout size both
 * children and place the panel from slideOffset. The touch methods turn presses and drags on the
 * drag view into offsets through setOffset. Releases, collapsePane and expandPane animate through
 * slideTo. setDragView should come before measuring, since the collapsed height is read from the
 * drag view.
 */
package com.garlevan.imagestovideo.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import kotlin.math.abs

/**
 * Two children: the main content, and a panel that slides up over it from the bottom. Collapsed,
 * only the panel's drag view (its header) shows below the content; expanded, the panel fills the
 * layout. Dragging or tapping the drag view moves the panel.
 */
class VerticalSlidingPanel @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ViewGroup(context, attrs, defStyle) {

    /**
     * onPanelSlide fires on every offset change, animation frames included; the collapsed and
     * expanded calls come only when a slide animation ends without being cancelled.
     */
    interface PanelSlideListener {
        fun onPanelSlide(view: View, slideOffset: Float)
        fun onPanelCollapsed(view: View)
        fun onPanelExpanded(view: View)
        fun onPanelAnchored(view: View)
    }

    private var listener: PanelSlideListener? = null
    private var dragView: View? = null
    private var dragViewTouchEvents = false
    /** 0 collapsed, 1 expanded. */
    private var slideOffset = 0f
    private var animator: ValueAnimator? = null
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    /**
     * The raw screen Y of the press and, below it, the offset at that moment; a drag moves the
     * offset relative to both.
     */
    private var downY = 0f
    private var downOffset = 0f
    /**
     * Set once the finger passes touchSlop; at release it decides between settling and toggling.
     */
    private var dragging = false

    private val panel: View? get() = if (childCount > 1) getChildAt(1) else null
    private val collapsedHeight: Int get() = dragView?.measuredHeight ?: 0
    /**
     * The pixels the panel travels: a 1000 px layout with a 120 px drag view gives 880.
     */
    private val slideRange: Int get() = height - collapsedHeight

    fun setPanelSlideListener(listener: PanelSlideListener?) {
        this.listener = listener
    }

    fun setDragView(view: View?) {
        dragView = view
    }

    /** When true, the drag view's own children keep their clicks; only drags move the panel. */
    fun setEnableDragViewTouchEvents(enabled: Boolean) {
        dragViewTouchEvents = enabled
    }

    /**
     * Exact comparison works because setOffset clamps and a finished animation sets its target
     * exactly.
     */
    fun isExpanded(): Boolean = slideOffset == 1f

    fun collapsePane() = slideTo(0f)

    fun expandPane() = slideTo(1f)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        setMeasuredDimension(width, height)
        val exactWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
        // The panel is measured first so the drag view inside it has a current measured height
        // before the content height is derived from it; coerceAtLeast keeps that spec
        // non-negative.
        panel?.measure(exactWidth, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
        getChildAt(0)?.measure(exactWidth, MeasureSpec.makeMeasureSpec((height - collapsedHeight).coerceAtLeast(0), MeasureSpec.EXACTLY))
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        getChildAt(0)?.let { it.layout(0, 0, it.measuredWidth, it.measuredHeight) }
        panel?.let {
            it.layout(0, 0, it.measuredWidth, it.measuredHeight)
            // Reapplies the offset after every layout: at offset 0 with range 880 the panel sits
            // 880 px down, leaving 120 px of it in view.
            it.translationY = slideRange * (1 - slideOffset)
        }
    }

    private fun setOffset(offset: Float) {
        slideOffset = offset.coerceIn(0f, 1f)
        val panel = panel ?: return
        panel.translationY = slideRange * (1 - slideOffset)
        listener?.onPanelSlide(panel, slideOffset)
    }

    private fun slideTo(target: Float) {
        // This runs before the panel check, so a running slide stops even when there is no panel.
        animator?.cancel()
        val panel = panel ?: return
        animator = ValueAnimator.ofFloat(slideOffset, target).apply {
            duration = 250
            addUpdateListener { setOffset(it.animatedValue as Float) }
            addListener(object : android.animation.AnimatorListenerAdapter() {
                private var canceled = false
                override fun onAnimationCancel(animation: android.animation.Animator) {
                    // Android also calls onAnimationEnd after a cancel; this flag keeps an
                    // interrupted slide from snapping to its target and reporting it.
                    canceled = true
                }
                override fun onAnimationEnd(animation: android.animation.Animator) {
                    if (canceled) return
                    setOffset(target)
                    if (target == 1f) listener?.onPanelExpanded(panel) else listener?.onPanelCollapsed(panel)
                }
            })
            start()
        }
    }

    private fun isOnDragView(ev: MotionEvent): Boolean {
        val view = dragView ?: return false
        val rect = Rect()
        // Compares screen coordinates, so the panel's translation and nesting don't matter; a drag
        // view that is not visible never matches.
        if (!view.getGlobalVisibleRect(rect)) return false
        return rect.contains(ev.rawX.toInt(), ev.rawY.toInt())
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                dragging = false
                if (!isOnDragView(ev)) return false
                downY = ev.rawY
                downOffset = slideOffset
                // Taking the press sends the whole gesture to onTouchEvent; otherwise children
                // keep it until a move past the slop on the drag view.
                return !dragViewTouchEvents
            }
            MotionEvent.ACTION_MOVE -> if (abs(ev.rawY - downY) > touchSlop && isOnDragView(ev)) {
                // The press was recorded above, because onTouchEvent gets no ACTION_DOWN for a
                // gesture taken mid-way.
                dragging = true
                return true
            }
        }
        return false
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                if (!isOnDragView(ev)) return false
                downY = ev.rawY
                downOffset = slideOffset
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                if (abs(ev.rawY - downY) > touchSlop) dragging = true
                if (dragging && slideRange > 0) {
                    animator?.cancel()
                    // Upward movement raises the offset: from 0 with range 880, a finger 440 px
                    // higher gives 0.5. The slideRange guard avoids dividing by zero.
                    setOffset(downOffset + (downY - ev.rawY) / slideRange)
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // A tap toggles the panel; a drag settles on the nearer end.
                if (dragging) slideTo(if (slideOffset > 0.5f) 1f else 0f)
                else slideTo(if (isExpanded()) 0f else 1f)
                dragging = false
            }
        }
        return true
    }
}
