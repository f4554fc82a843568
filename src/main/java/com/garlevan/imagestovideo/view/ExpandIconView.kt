/*
 * Draws a two-segment chevron whose arms rotate together from -45 degrees at fraction 0 to +45
 * degrees at fraction 1, optionally animating the angle and blending the colour. setFraction and
 * setState set the target fraction, applyState turns it into an angle, and updatePath rebuilds the
 * path from the rotated arm tips. computePoints, run from onMeasure, fixes the centre, arm length
 * and stroke width from the measured size. onDraw then shifts the path by offsetY so the chevron
 * sits vertically centred.
 */
package com.garlevan.imagestovideo.view

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin
import unnamed.StyleableIds

class ExpandIconView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : View(context, attrs, defStyle) {
	
	/**
	 * Holds 0 at fraction 0, 1 at fraction 1, and 2 for any fraction in between.
	 */
	private var state = STATE_LESS
	private var angle = -45.0f
	private var offsetY = 0.0f
	private var fraction = 1.0f
	private var useColorTransition = false
	private var currentColor = Color.BLACK
	private val leftPoint: Point? = Point()
	private val rightPoint: Point? = Point()
	private val center = Point()
	private val leftEnd = Point()
	private val rightEnd = Point()
	private val path = Path()
	private var colorStart = 0
	private var colorEnd = 0
	var strokePadding: Int
	private var usesDefaultPadding = false
	private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
	private var animationSpeed = 0f
	private var animator: ValueAnimator? = null
	private fun updateColor(colorEvaluator: ArgbEvaluator) {
		// Maps an angle of -45..45 to 0..1, so the colour runs from colorStart at fraction 0 to
		// colorEnd at fraction 1.
		currentColor = colorEvaluator.evaluate((angle + 45f) / 90f, colorStart, colorEnd) as Int
		paint.color = currentColor
	}

	private fun getFinalStateByFraction(): Int {
		return if (fraction <= 0.5f) 0 else 1
	}

	private fun animateTo(toV: Float) {
		cancelAnimation()
		animator = ValueAnimator.ofFloat(angle, toV)
		animator!!.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
			val colorEvaluator = ArgbEvaluator()
			override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
				angle = (valueAnimator.animatedValue as Float)
				updatePath()
				if (useColorTransition) {
					updateColor(colorEvaluator)
				}
				invalidateSelf()
			}
		})
		animator!!.interpolator = DecelerateInterpolator()
		animator!!.setDuration(getDuration(toV))
		animator!!.start()
	}

	private fun getDuration(toV: Float): Long {
		// animationSpeed is in degrees per millisecond. With the default 150 ms it is 90 / 150 =
		// 0.6, so a full -45 to 45 sweep takes 150 ms and a sweep from 0 to 45 takes 75 ms.
		return (Math.abs(toV - angle) / animationSpeed).toLong()
	}

	private fun computePoints() {
		val w = measuredWidth
		val h = measuredHeight
		if (usesDefaultPadding) {
			// Uses one sixth of the width as padding when no stroke padding attribute was given: a
			// width of 48 px gives 8.
			strokePadding = (w * 0.16666667f).toInt()
		}
		val seg = min(w - strokePadding * 2, h - strokePadding * 2)
		// For a 48 x 48 view with padding 8, seg is 32 and the stroke is 4 px. The centre is (24,
		// 24) and the arm tips are at (8, 24) and (40, 24).
		paint.strokeWidth = (seg * 0.1388889f).toInt().toFloat()
		center[w / 2] = h / 2
		leftPoint!![center.x - seg / 2] = center.y
		rightPoint!![center.x + seg / 2] = center.y
	}

	/**
	 * Immediately stop current animation
	 */
	private fun cancelAnimation() {
		if (animator != null && animator!!.isRunning) {
			animator!!.cancel()
		}
	}

	private fun invalidateSelf() {
		postInvalidateOnAnimation()
	}

	private fun rotatePoint(startPosition: Point, angle: Double, target: Point) {
		val rad = Math.toRadians(angle)
		val rotate = //x' = (x-cx) * cos() - (y-cy) * sin() + cx
			//y' = (x-cx) * sin() + (y-cy) * cos() + cy
			Point(
				(center.x + (startPosition.x - center.x) * cos(rad) - (startPosition.y - center.y) * sin(
					rad
				)).toInt(),
				(center.y + (startPosition.x - center.x) * sin(rad) + (startPosition.y - center.y) * cos(rad)).toInt()
			)
		target[rotate.x] = rotate.y
	}

	fun setFraction(v: Float, animate: Boolean) {
		if (v < 0.0f || v > 1.0f) {
			throw IllegalArgumentException("Fraction value must be from 0 to 1f, fraction=$v")
		}
		if (fraction != v) {
			fraction = v
			state = if (fraction == 0f) 0 else if (fraction == 1f) 1 else 2
			applyState(animate)
		}
	}

	fun setState(state: Int, animate: Boolean) {
		this.state = state
		when (state) {
			0 -> fraction = 0f
			1 -> fraction = 1f
			else -> throw IllegalArgumentException("Unknown state, must be one of STATE_MORE = 0,  STATE_LESS = 1")
		}
		applyState(animate)
	}

	private fun applyState(animate: Boolean) {
		// Fraction 0 gives -45 degrees, 0.5 gives 0, and 1 gives 45.
		val v = -45.0f + fraction * 90f
		if (animate) {
			animateTo(v)
		} else {
			cancelAnimation()
			angle = v
			if (useColorTransition) {
				updateColor(ArgbEvaluator())
			}
			updatePath()
			invalidate()
		}
	}

	private fun updatePath() {
		path.reset()
		if (leftPoint != null && rightPoint != null) {
			// The left tip turns by -angle and the right tip by +angle about the centre, so both
			// arms tilt the same way vertically. In the 48 px example at angle 45, the tips land
			// near (12, 35) and (35, 35), forming a chevron that points up from centre y 24.
			rotatePoint(leftPoint, -angle.toDouble(), leftEnd)
			rotatePoint(rightPoint, angle.toDouble(), rightEnd)
			// Half the vertical distance from the centre to the tips, which onDraw uses to
			// recentre the shape. With integer division, (24 - 35) / 2 gives -5, which moves the
			// path up.
			offsetY = ((center.y - leftEnd.y) / 2).toFloat()
			path.moveTo(leftEnd.x.toFloat(), leftEnd.y.toFloat())
			path.lineTo(center.x.toFloat(), center.y.toFloat())
			path.lineTo(rightEnd.x.toFloat(), rightEnd.y.toFloat())
		}
	}

	override fun onDraw(canvas: Canvas) {
		super.onDraw(canvas)
		canvas.translate(0f, offsetY)
		canvas.drawPath(path, paint)
	}

	override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
		// super.onMeasure must run first, because computePoints reads measuredWidth and
		// measuredHeight.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec)
		computePoints()
		updatePath()
	}

	companion object {
		const val STATE_LESS = 1
	}

	init {
		var array = getContext().theme.obtainStyledAttributes(
			attrs,
			StyleableIds.expandIconViewAttrs,
			0,
			0
		)
		try {
			val useRounded = array.getBoolean(6, false)
			useColorTransition = array.getBoolean(7, false)
			currentColor = array.getColor(1, Color.WHITE) //default value
			colorStart = array.getColor(4, Color.WHITE);
			colorEnd = array.getColor(3, Color.WHITE);
			val animationDuration = array.getInteger(0, 150)
			strokePadding = array.getDimensionPixelSize(5, -1)
			// -1 is the default for strokePadding and tells computePoints to derive the padding
			// from the width.
			usesDefaultPadding = strokePadding == -1
			paint.color = currentColor
			paint.style = Paint.Style.STROKE
			paint.isDither = true
			if (useRounded) {
				paint.strokeJoin = Paint.Join.ROUND
				paint.strokeCap = Paint.Cap.ROUND
			}
			// Until the first measure, center is still (0, 0), so the path built by this setState
			// call is rebuilt in onMeasure.
			animationSpeed =  90 / animationDuration.toFloat()
			setState(STATE_LESS, false)
		} finally {
			array.recycle()
		}
	}
}
