/*
 * A focusable image handle that forwards its touch, focus, draw and key events to a single
 * Listener and keeps no position of its own. Touches report the raw screen x, so readings stay
 * steady while the view itself is being moved. D-pad presses pass a step count that grows with
 * each key repeat until the next key-up resets it. With no listener set, events are still consumed
 * but reach no one.
 */
package com.garlevan.imagestovideo.editor.soundfile

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent
import android.widget.ImageView

/**
 * One of the song editor's two selection handles. Touches report the finger's screen x (the view
 * itself moves under the finger); the d-pad moves it one step more for every repeat of the key.
 */
class MarkerView(context: Context, attrs: AttributeSet?) : ImageView(context, attrs) {

    interface Listener {
        fun onMarkerTouchStart(marker: MarkerView, x: Float)
        fun onMarkerTouchMove(marker: MarkerView, pos: Float)
        fun onMarkerTouchEnd(marker: MarkerView)
        fun onMarkerFocus(marker: MarkerView)
        fun onMarkerMoveLeft(marker: MarkerView, distanceX: Int)
        fun onMarkerMoveRight(marker: MarkerView, distanceX: Int)
        fun onMarkerEnter(marker: MarkerView)
        fun onMarkerMoveEnd()
        fun onMarkerDraw()
    }

    private var listener: Listener? = null
    /**
     * Counts onKeyDown calls since the last key-up, so holding right reports distances 1, 2, 3 and
     * so on.
     */
    private var keyRepeats = 0

    init {
        // Lets the view take focus so d-pad keys reach onKeyDown.
        isFocusable = true
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                requestFocus()
                listener?.onMarkerTouchStart(this, event.rawX)
            }
            MotionEvent.ACTION_MOVE -> listener?.onMarkerTouchMove(this, event.rawX)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> listener?.onMarkerTouchEnd(this)
        }
        // Always true, so the view keeps receiving MOVE and UP after ACTION_DOWN.
        return true
    }

    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        if (gainFocus) listener?.onMarkerFocus(this)
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        listener?.onMarkerDraw()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Counted for every key, including the keys passed on to super below.
        keyRepeats++
        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_LEFT -> listener?.onMarkerMoveLeft(this, keyRepeats)
            KeyEvent.KEYCODE_DPAD_RIGHT -> listener?.onMarkerMoveRight(this, keyRepeats)
            KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> listener?.onMarkerEnter(this)
            else -> return super.onKeyDown(keyCode, event)
        }
        return true
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        // Any key-up resets the step count and ends the move, even for keys this view did not
        // handle.
        keyRepeats = 0
        listener?.onMarkerMoveEnd()
        return super.onKeyUp(keyCode, event)
    }
}
