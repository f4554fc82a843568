/*
 * Draws signed byte samples as a bar chart across the view and lets a drag set a 0..100 progress
 * that the owner hears through OnProgressListener. Data arrives through setScaledData, which
 * redraws and then fires OnSamplingListener.onComplete. Progress changes from code and from touch
 * both pass through setProgress, so they share its clamping and its listener call. The touched
 * flag goes along to onProgressChanged, so a listener can tell a drag from a change made in code.
 */
package com.garlevan.imagestovideo.editor.soundfile;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.garlevan.imagestovideo.R;
import com.garlevan.imagestovideo.editor.audiowave.OnProgressListener;
import com.garlevan.imagestovideo.editor.audiowave.OnSamplingListener;

/**
 * The song list's waveform thumbnail: one bar per value of the scaled data (0..127), the share
 * before progress (0..100) drawn in the played colour. With a progress listener set, a drag moves
 * the progress.
 */
public class ThumbWaveView extends View {
    private final Paint playedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int chunkWidth;
    private final int chunkSpacing;
    private byte[] scaledData = new byte[0];
    private float progress;
    private boolean touched;
    private OnProgressListener onProgressListener;
    private OnSamplingListener onSamplingListener;

    public ThumbWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        chunkWidth = dp(2);
        chunkSpacing = dp(1);
        playedPaint.setColor(getResources().getColor(R.color.thumb_wave_played_color));
        wavePaint.setColor(getResources().getColor(R.color.thumb_wave_color));
    }

    private int dp(int value) {
        // Rounds down but never below one pixel, so a bar never vanishes; at density 2, dp(2) is 4
        // and dp(1) is 2.
        return Math.max(1, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }

    public int getChunkWidth() {
        return chunkWidth;
    }

    public int getChunkSpacing() {
        return chunkSpacing;
    }

    public boolean isTouched() {
        return touched;
    }

    public void setTouched(boolean touched) {
        this.touched = touched;
    }

    public void setScaledData(byte[] data) {
        scaledData = data;
        invalidate();
        if (onSamplingListener != null) onSamplingListener.onComplete();
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float value) {
        // Clamped, so a drag past either edge gives 0 or 100.
        progress = Math.max(0f, Math.min(100f, value));
        invalidate();
        if (onProgressListener != null) onProgressListener.onProgressChanged(progress, touched);
    }

    public void setOnProgressListener(OnProgressListener listener) {
        onProgressListener = listener;
    }

    public void setOnSamplingListener(OnSamplingListener listener) {
        onSamplingListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float middle = getHeight() / 2f;
        float playedX = getWidth() * progress / 100f;
        for (int i = 0; i < scaledData.length; i++) {
            // Bars step by width plus spacing: with 4 and 2 px, bar 10 starts at x 60. With width
            // 300 and progress 40, playedX is 120, and bars starting left of it take the played
            // colour.
            float left = i * (chunkWidth + chunkSpacing);
            // Scales |sample|/127 to half the view's height, at least 1 px so silence still shows
            // a line; for example, height 100 and sample -64 give about 25 px either side of 50.
            float half = Math.max(1f, Math.abs(scaledData[i]) / 127f * middle);
            canvas.drawRect(left, middle - half, left + chunkWidth, middle + half,
                    left < playedX ? playedPaint : wavePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a listener the touch is left to View; a zero width would make the division below
        // meaningless.
        if (onProgressListener == null || getWidth() == 0) return super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touched = true;
                // Progress is set before onStartTracking so the listener gets the touched
                // position; for example, x 75 on a 300 px view gives 25.
                setProgress(event.getX() * 100f / getWidth());
                onProgressListener.onStartTracking(progress);
                break;
            case MotionEvent.ACTION_MOVE:
                setProgress(event.getX() * 100f / getWidth());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touched = false;
                onProgressListener.onStopTracking(progress);
                break;
            default:
                break;
        }
        // True keeps MOVE and UP coming to this view.
        return true;
    }
}
