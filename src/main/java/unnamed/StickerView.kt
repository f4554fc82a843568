/*
 * All placement lives in one matrix that maps bitmap coordinates to view coordinates. place sets
 * its first scale and offset, and drags, scales and turns are posted onto it. A touch down picks a
 * mode from the handles or the body, later moves apply that mode about the sticker's centre, and
 * up or cancel clears it. The operation listener hears deletes, edits and bring-to-front requests;
 * the view does not remove itself.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.view.MotionEvent
import android.view.View
import kotlin.math.atan2
import kotlin.math.hypot

/**
 * One sticker laid over the photo: its bitmap is dragged with a finger; while in edit it is framed,
 * its top-left handle deletes it and its bottom-right handle scales and turns it. Touches that miss
 * it pass to the views below, so several stickers can share the container.
 */
class StickerView(context: Context) : View(context) {

    /**
     * onDelete fires when the delete handle is pressed. onBringToFront and onEdit fire on a touch
     * down that starts a drag or resize, and onEdit only when the sticker was not already in edit.
     */
    interface OperationListener {
        fun onDelete()
        fun onEdit(stickerView: StickerView)
        fun onBringToFront(stickerView: StickerView)
    }

    private var bitmap: Bitmap? = null
    private val matrix = Matrix()
    /**
     * True once the bitmap has been centred. Later size changes do not recentre it; only setBitmap
     * clears the flag.
     */
    private var placed = false
    private var inEdit = false
    private var listener: OperationListener? = null
    /**
     * The radius of both handle circles and of their touch zones: 14 dp in pixels.
     */
    private val handleRadius = 14 * resources.displayMetrics.density
    private val framePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        strokeWidth = 2 * resources.displayMetrics.density
    }
    private val deletePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.RED }
    private val resizePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLUE }
    /**
     * Set on touch down to one of the companion constants and kept for the rest of the gesture.
     */
    private var mode = NONE
    /**
     * The previous touch position; each move applies the change from it.
     */
    private var lastX = 0f
    private var lastY = 0f

    fun setBitmap(bitmap: Bitmap) {
        this.bitmap = bitmap
        placed = false
        // If the view has no size yet, place returns early and onSizeChanged places the bitmap
        // later.
        place()
        invalidate()
    }

    fun setInEdit(inEdit: Boolean) {
        this.inEdit = inEdit
        invalidate()
    }

    fun setOperationListener(listener: OperationListener) {
        this.listener = listener
    }

    /** Centres the bitmap at no more than half the view's size, once the view has a size. */
    private fun place() {
        val bmp = bitmap ?: return
        if (placed || width == 0 || height == 0) return
        // Fits the bitmap within half the view and never enlarges it. An 800x200 bitmap in a
        // 1000x800 view gets min(1, 0.625, 2) = 0.625.
        val scale = minOf(1f, width / 2f / bmp.width, height / 2f / bmp.height)
        matrix.setScale(scale, scale)
        // The centring offsets for that example are (1000 - 500) / 2 = 250 and (800 - 125) / 2 =
        // 337.5.
        matrix.postTranslate((width - bmp.width * scale) / 2f, (height - bmp.height * scale) / 2f)
        placed = true
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        place()
    }

    /** The sticker's corners on screen: top-left, top-right, bottom-right, bottom-left. */
    private fun corners(): FloatArray {
        // Called only after onDraw or onTouchEvent has checked that bitmap is non-null.
        val bmp = bitmap!!
        // Four x,y pairs in bitmap space, mapped in place to view positions.
        val points = floatArrayOf(0f, 0f, bmp.width.toFloat(), 0f, bmp.width.toFloat(), bmp.height.toFloat(), 0f, bmp.height.toFloat())
        matrix.mapPoints(points)
        return points
    }

    private fun center(): FloatArray {
        val bmp = bitmap!!
        val point = floatArrayOf(bmp.width / 2f, bmp.height / 2f)
        matrix.mapPoints(point)
        return point
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val bmp = bitmap ?: return
        canvas.drawBitmap(bmp, matrix, null)
        if (inEdit) {
            val c = corners()
            for (i in 0 until 4) {
                // j wraps to 0 after the last corner, so the fourth edge closes the frame.
                val j = (i + 1) % 4
                canvas.drawLine(c[2 * i], c[2 * i + 1], c[2 * j], c[2 * j + 1], framePaint)
            }
            canvas.drawCircle(c[0], c[1], handleRadius, deletePaint)
            canvas.drawCircle(c[4], c[5], handleRadius, resizePaint)
        }
    }

    private fun isOnBitmap(x: Float, y: Float): Boolean {
        val bmp = bitmap ?: return false
        val inverse = Matrix()
        // Mapping the touch back through the inverse lets the hit test follow rotation and scale,
        // which a view-space rectangle would not.
        matrix.invert(inverse)
        val point = floatArrayOf(x, y)
        inverse.mapPoints(point)
        return RectF(0f, 0f, bmp.width.toFloat(), bmp.height.toFloat()).contains(point[0], point[1])
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (bitmap == null) return false
        val x = event.x
        val y = event.y
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                val c = corners()
                mode = when {
                    // Handles are checked before the body, and only in edit, so a handle that
                    // overlaps the bitmap wins.
                    inEdit && hypot(x - c[0], y - c[1]) <= handleRadius -> DELETE
                    inEdit && hypot(x - c[4], y - c[5]) <= handleRadius -> RESIZE
                    isOnBitmap(x, y) -> DRAG
                    else -> NONE
                }
                // Returning false on down lets the touch reach the views below.
                if (mode == NONE) return false
                if (mode == DELETE) {
                    listener?.onDelete()
                    // Returns before lastX and lastY are updated. Mode stays DELETE, so later
                    // moves do nothing until up.
                    return true
                }
                // Reorders this view within its parent so it draws above the other stickers and
                // gets their touches first.
                bringToFront()
                listener?.onBringToFront(this)
                if (!inEdit) listener?.onEdit(this)
            }
            MotionEvent.ACTION_MOVE -> {
                if (mode == DRAG) {
                    matrix.postTranslate(x - lastX, y - lastY)
                } else if (mode == RESIZE) {
                    val center = center()
                    // The scale is the ratio of the finger's distances from the centre: moving
                    // from 100 px to 150 px away scales by 1.5 about the centre.
                    val before = hypot(lastX - center[0], lastY - center[1])
                    val after = hypot(x - center[0], y - center[1])
                    // Skipping zero distances avoids dividing by zero.
                    if (before > 0f && after > 0f) matrix.postScale(after / before, after / before, center[0], center[1])
                    // The turn is the change in the finger's angle around the centre, in degrees.
                    // Scaling about the centre leaves that point fixed, so both steps share it.
                    val turn = Math.toDegrees((atan2(y - center[1], x - center[0]) - atan2(lastY - center[1], lastX - center[0])).toDouble())
                    matrix.postRotate(turn.toFloat(), center[0], center[1])
                }
                invalidate()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> mode = NONE
        }
        // Stored on every event, down included, so the first move measures from the down point.
        lastX = x
        lastY = y
        // Returning true keeps the rest of the gesture's events coming to this view.
        return true
    }

    private companion object {
        const val NONE = 0
        const val DRAG = 1
        const val RESIZE = 2
        const val DELETE = 3
    }
}
