/*
 * Renders an audio clip's per-frame gains as a scrollable, zoomable bar waveform, with a selected
 * region, a playhead, second ticks and m:ss labels, and turns touch, fling and pinch input into
 * listener callbacks. setSoundFile stores the clip and runs initLevels, which derives a gain
 * normalization and a table of column counts and scale factors for six zoom levels; all pixel/time
 * conversions and onDraw depend on that table, so it must run after the view has been measured.
 * Each drawn column maps through getFrameValue to a smoothed, normalized gain, and drawBar
 * averages groups of columns into one vertical line. The waveform is sampled again by
 * computeMarkers and autoSelectRange, which pick loud clusters and report a suggested selection in
 * seconds through onSelectionChanged.
 */
package com.garlevan.imagestovideo.editor.soundfile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.garlevan.imagestovideo.R;

import java.util.ArrayList;

import unnamed.Marker;
import unnamed.VideoEncoder;

public class WaveformView extends View {
    /**
     * Callbacks the owner implements; the view only reports gestures, draws and auto-selection
     * results, and leaves changing offset, zoom and region to the owner.
     */
    public interface WaveformListener {
        public void onSelectionChanged(double sec1, double sec2);

        public void onWaveformFling(float vx);

        void onZoomOut();

        void onZoomIn();

        public void onWaveformDraw();

        public void onWaveformTouchStart(float x);

        public void onWaveformTouchMove(float x);

        public void onWaveformTouchEnd();
    }

    public final Context context;
    public final GestureDetector gestureDetector;
    /**
     * Bars whose averaged half-height is at or below this many pixels are drawn at full height;
     * taller bars are shortened by topMargin at both ends.
     */
    public final int centerTickLimit;
    /**
     * Half the base width, in pixels, of the playhead triangle drawn at the bottom edge.
     */
    public final int markerHalfWidth;
    public final int markerHeight;
    /**
     * Space kept above the selection borders and rectangle, and trimmed from each end of tall
     * bars.
     */
    public final int topMargin;
    // Paints
    public final Paint selectionPaint;
    public final Paint gridPaint;
    public final Paint selectedLinePaint;
    public final Paint unselectedLinePaint;
    public final Paint backgroundPaint;
    public final Paint borderPaint;
    public final Paint playbackPaint;
    public final Paint textPaint;

    // Largest bar height and spacing between bars
    public int maxBarHeight = 1;
    /**
     * Number of columns averaged into one drawn bar; the constructor and onSizeChanged reset it
     * from display density through getSamplingRate.
     */
    public int barSpacing = 15;

    // Height accumulator (per group)
    public int heightAccumulator = 0;
    /**
     * Count of zero-height columns in the current bar group, capped at barSpacing - 1 so the
     * average in drawBar never divides by zero; shared with heightAccumulator across drawBar calls
     * and reset only when a bar is drawn.
     */
    public int zeroRun = 0;

    // Zoom factor per zoom level
    public float[] zoomScales;

    // Waveform data

    public int[] levelFrameCounts;
    /**
     * Multiplier that keeps smoothed gains at or below 255; with gainScale, lowPercentile and
     * valueRange from initLevels, getScaledValue maps a gain into 0..1.
     */
    public float gainScale;
    public float lowPercentile;
    public float valueRange;
    public int zoomLevelCount;
    public int zoomIndex;

    //Audio info
    public VideoEncoder soundFile;
    /**
     * Filled from the encoder's getSampleRate, while sampleRate below is filled from
     * getSamplesPerFrame; every conversion uses the ratio frameCount / sampleRate as they stand.
     */
    public int frameCount;
    public int sampleRate;

    //UI data
    public WaveformListener listener;
    /**
     * Column index, at the current zoom level, where the playhead is drawn; -1 draws none.
     */
    public int playbackPosition;
    /**
     * Selection bounds in columns at the current zoom level; zoomIn and zoomOut rescale them, and
     * a column is highlighted when it lies in [regionStart, regionEnd).
     */
    public int regionStart;
    public int regionEnd;

    public float lastSpan;
    /**
     * Width used to pick grid spacing, label steps and whether setSoundFile auto-selects; set only
     * by restoreViewState and 0 until then, separate from the measured width.
     */
    public int screenWidth;
    public float textScale;
    /**
     * Number of columns scrolled off the left edge; drawing column i shows data column i + offset.
     */
    public int offset; // horizontal scroll offset
    public boolean ready;
    public ArrayList<Marker> markers;

    /**
     * Pixel sizes are fixed here from density, so changing display density needs a new instance.
     */
    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        centerTickLimit = dpToPx(19);
        markerHalfWidth = dpToPx(4);
        markerHeight = dpToPx(6);
        topMargin = dpToPx(40);
        setFocusable(false);

        // Setup selection paint
        selectionPaint = new Paint();
        selectionPaint.setAntiAlias(false);
        selectionPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        selectionPaint.setColor(getResources().getColor(R.color.editor_selected_rectangle_color));

        // Setup grid paint
        gridPaint = new Paint();
        gridPaint.setAntiAlias(false);
        gridPaint.setStrokeWidth(dpToPx(1));
        gridPaint.setColor(getResources().getColor(R.color.editor_grind_paint_color));

        // Setup selected waveform line paint
        selectedLinePaint = new Paint();
        selectedLinePaint.setAntiAlias(false);
        selectedLinePaint.setStrokeWidth(dpToPx(2));
        selectedLinePaint.setStrokeCap(Paint.Cap.ROUND);
        selectedLinePaint.setColor(getResources().getColor(R.color.editor_selected_line_paint_color));

        // Setup unselected waveform line paint
        unselectedLinePaint = new Paint();
        unselectedLinePaint.setAntiAlias(false);
        unselectedLinePaint.setStrokeWidth(dpToPx(2));
        unselectedLinePaint.setStrokeCap(Paint.Cap.ROUND);
        unselectedLinePaint.setColor(getResources().getColor(R.color.editor_unselected_line_color));

        // Setup background paint
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(false);
        backgroundPaint.setColor(getResources().getColor(R.color.editor_waveform_bg_color));

        // Setup border paint (selection borders)
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setStrokeWidth(dpToPx(2));
        borderPaint.setColor(getResources().getColor(R.color.editor_border_line_paint_color));

        // Setup playback paint (playhead)
        playbackPaint = new Paint();
        playbackPaint.setAntiAlias(false);
        playbackPaint.setStrokeWidth(dpToPx(1));
        playbackPaint.setColor(getResources().getColor(R.color.editor_play_back_line_paint_color));

        textPaint = new Paint();
        // Only a starting size; setTextScale replaces it with 12 * s pixels.
        textPaint.setTextSize(dpToPx(2));
        textPaint.setAntiAlias(true);
        textPaint.setColor(getResources().getColor(R.color.editor_border_line_paint_color));

        // Setup gesture detector
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                // listener must be set before any fling arrives, since it is called without a
                // check.
                listener.onWaveformFling(vx);
                return true;
            }
        });
        this.scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                // Only the horizontal span is tracked, so vertical pinches never zoom.
                lastSpan = Math.abs(detector.getCurrentSpanX());
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float span = Math.abs(detector.getCurrentSpanX());
                // Each 40-pixel change in span fires one zoom step and then resets lastSpan, so a
                // wide pinch can fire several steps; a pinch from 100 to 190 px fires onZoomIn at
                // 141 or more and again once it passes that new span by 40.
                if (span - lastSpan > 40) {
                    listener.onZoomIn();
                    lastSpan = span;
                }
                if (span - lastSpan < -40) {
                    listener.onZoomOut();
                    lastSpan = span;
                }

                return true;
            }
        });

        soundFile = null;
        levelFrameCounts = null;
        offset = 0;
        playbackPosition = -1;
        regionStart = 0;
        regionEnd = 0;
        textScale = 1.0f;
        ready = false;
        // Sets barSpacing; despite the name it reads no audio data.
        getSamplingRate();
    }

    /**
     * Ignores zoom: seconds * frameCount / sampleRate, rounded half up by adding 0.5 before the
     * int cast.
     */
    public int secondsToFrames(double seconds) {
        return (int) (1.0 * seconds * frameCount / sampleRate + 0.5);
    }

    /**
     * Same ratio as secondsToFrames multiplied by the current zoom scale; returns 0 before
     * initLevels has built zoomScales.
     */
    public int secondsToPixels(double seconds) {
        if (zoomScales != null) {
            double z = zoomScales[zoomIndex];
            return (int) (z * seconds * frameCount / sampleRate + 0.5);
        } else {
            return 0;
        }
    }

    /**
     * Computes pixels * frameCount * z / (sampleRate * 1000), rounded; 0 before initLevels.
     */
    public int pixelsToMillis(int pixels) {
        if (zoomScales != null) {
            double z = zoomScales[zoomIndex];
            return (int) (pixels * 1.0 * frameCount * z / (sampleRate * 1000.0) + 0.5);
        } else {
            return 0;
        }
    }

    /**
     * Computes millis * sampleRate * 1000 / (frameCount * z), which equals 1000 times
     * pixelsToSeconds of the same argument; computeMarkers and autoSelectRange pass it a column
     * index to get that column's position in thousandths of a second.
     */
    public int millisToPixels(int millis) {
        if (zoomScales != null) {
            double z = zoomScales[zoomIndex];
            return (int) (millis * (sampleRate * 1000.0) / (frameCount * z) + 0.5);
        } else {
            return 0;
        }
    }

    /**
     * Unrounded seconds covered by the given number of columns at the current zoom; onDraw calls
     * it with 1 to get seconds per column.
     */
    public double pixelsToSeconds(int pixels) {
        if (zoomScales != null) {
            double z = zoomScales[zoomIndex];
            return (pixels * (double) sampleRate / (frameCount * z));
        } else {
            return 0.0;
        }

    }

    /**
     * barSpacing becomes two dp plus one dp in pixels, each truncated; at density 2 that is 4 + 2
     * = 6 columns per drawn bar.
     */
    private void getSamplingRate() {
        int dur = dpToPx(2) + dpToPx(1);
        barSpacing = dur;
    }

    /**
     * Scans every column of the current level and raises maxBarHeight to the tallest half-height
     * below half the view height; the field is never lowered, so the result carries over from
     * earlier calls and starts at 1.
     */
    private void getMaxHeight() {
        int left = 0;
        int right = levelFrameCounts[zoomIndex] - 0;
        float ratio = this.zoomScales[zoomIndex];
        int value;
        int valuem;
        int max;
        for (max = left; max < right; max++) {
            value = (int) (getFrameValue(ratio, max) * getMeasuredHeight() / 2);
            valuem = value;

            if (valuem > maxBarHeight) {
                if (valuem < getMeasuredHeight() / 2)
                    maxBarHeight = valuem;
            }
        }

    }

    /**
     * Needs initLevels and a measured height. The pass kept is the first that reaches the target,
     * or the 84th otherwise; with fewer than 13 columns the target is 0 and markers stays empty.
     */
    public final void computeMarkers() {
        getMaxHeight();
        markers = new ArrayList<>();
        // The target is 8% of the frame count at the current level. Each pass lowers the threshold
        // by one percentage point, starting from 84% of maxBarHeight, until enough columns
        // qualify or the threshold has fallen to nothing.
        int beginLoops = levelFrameCounts[zoomIndex] * 8 / 100;
        int index = 0;
        while (markers.size() < beginLoops && index < 85) {
            ++index;
            markers.clear();
            int left = 0;
            int right = levelFrameCounts[zoomIndex];
            float ratio = this.zoomScales[zoomIndex];
            for (int i = left; i < right; i++) {
                int value = (int) (getFrameValue(ratio, i) * getMeasuredHeight() / 2);
                int valuem = value;
                // The threshold is integer math and passes with a threshold of 0 add nothing; with
                // maxBarHeight 200 the first pass needs 168, and a column of height 160 first
                // qualifies on pass 5, when the threshold is 200 * 80 / 100 = 160.
                if ((maxBarHeight * (85 - index) / 100) != 0) {
                    // Integer division of two positive values is above zero exactly when valuem is
                    // at least the threshold.
                    if (valuem / (maxBarHeight * (85 - index) / 100) > 0) {
                        if (valuem < getMeasuredHeight() / 2) {
                            Marker marker = new Marker(i, valuem, millisToPixels(i), 0);
                            markers.add(marker);
                        }
                    }
                }
            }
        }
    }

    /**
     * Groups neighbouring markers into runs, picks the run with the largest run count, then widens
     * and clamps it before reporting it in seconds.
     */
    private void autoSelectRange() {
        computeMarkers();

        // count2 counts consecutive close pairs in the current run and restarts at -1 when a gap
        // is found.
        int count2 = -1;
        ArrayList<Marker> temp = new ArrayList<>();
        for (int i = 0; i < markers.size() - 1; i++) {
            // Start values at most 2500 apart join the same run; a close pair that is also the
            // last pair records its run here, since no later gap will.
            if (markers.get(i + 1).getStart() - markers.get(i).getStart() <= 2500) {
                count2++;
                if (markers.size() == i + 2) {
                    Marker marker = new Marker(i + 1, count2, markers.get(i - count2).getStart(), markers.get(i).getStart());
                    temp.add(marker);
                }
            } else {
                // A gap closes the run, recording a Marker from i + 1, count2 and the start values
                // of markers at i - count2 and i.
                Marker marker = new Marker(i + 1, count2, markers.get(i - count2).getStart(), markers.get(i).getStart());
                temp.add(marker);
                count2 = -1;
            }

        }
        double mStart = 0, mEnd = 0;
        int count3 = 0;
        for (int j = 0; j < temp.size(); j++) {
            int run = temp.get(j).getRun();
            // Strict comparison keeps the first run on ties, and runs with a count of 0 or less
            // are never chosen, leaving mStart and mEnd at 0.
            if (run > count3) {
                count3 = run;
                mStart = temp.get(j).getStart();
                mEnd = temp.get(j).getEnd();
            }
        }
        // Extend short ranges to at least 40 seconds when the content allows it
        if (mEnd - mStart < 40000) {
            // This equals mStart + 40000; for a run from 5000 to 15000 it gives 45000, kept only
            // if it stays before the value millisToPixels gives for the last column.
            double extendedEnd = 40000 - (mEnd - mStart) + mEnd;
            if (extendedEnd < millisToPixels(levelFrameCounts[zoomIndex] - 1))
                mEnd = extendedEnd;
        }
        // Starts under 1000 are raised to 1000, so the reported start is never below 1.0.
        if (mStart / 1000 < 1)
            mStart = 1000;
        listener.onSelectionChanged(mStart / 1000, mEnd / 1000);
    }

    /**
     * Stores scroll and selection state; screenWidth must be set here before setSoundFile for the
     * auto-select check to see it.
     */
    public void restoreViewState(int regionStart, int regionEnd, int of, int scrw) {
        this.regionStart = regionStart;
        this.regionEnd = regionEnd;
        this.offset = of;
        screenWidth = scrw;
    }

    public void zoomIn() {
        if (canZoomIn()) {
            zoomIndex++;
            // Ratio of column counts between the new and old level; the compound assignments below
            // truncate the scaled region bounds back to int.
            float ratio = (float) levelFrameCounts[zoomIndex] / (float) levelFrameCounts[zoomIndex - 1];
            regionStart *= ratio;
            regionEnd *= ratio;
            // Rescales offset so content stays aligned: with ratio 2, width 400 and offset 100,
            // (100 + 200) * 2 - 200 = 400.
            offset = (int) ((offset + (int) (getMeasuredWidth() / ratio)) * ratio) - (int) (getMeasuredWidth() / ratio);
            if (offset < 0) {
                offset = 0;
            }
            invalidate();
        }
    }

    public void zoomOut() {
        if (canZoomOut()) {
            zoomIndex--;

            float ratio = (float) levelFrameCounts[zoomIndex + 1] / (float) levelFrameCounts[zoomIndex];
            regionStart /= ratio;
            regionEnd /= ratio;
            // Mirror of the zoomIn formula: ratio 2, width 400 and offset 400 give (400 + 200) / 2
            // - 200 = 100, undoing the example in zoomIn; negative results clamp to 0.
            offset = (int) ((int) (offset + getMeasuredWidth() / ratio) / ratio) - (int) (getMeasuredWidth() / ratio);
            if (offset < 0) {
                offset = 0;
            }
            invalidate();
        }
    }

    public boolean canZoomOut() {
        return (zoomIndex > 0);
    }

    public final boolean canZoomIn() {
        return (zoomIndex < (zoomLevelCount - 1));
    }

    /**
     * Reads getMeasuredWidth, so it must run after layout; a width of 0 makes level 0 have zero
     * columns.
     */
    public final void initLevels() {
        int numSamples = soundFile.getNumFrames();

        int[] histogramData = soundFile.getFrameGains();
        float max = 1;
        // max starts at 1, so all-quiet audio keeps gainScale at 1.
        for (int i = 0; i < numSamples; i++) {
            float smoothedVal = getSmoothedValue(i, numSamples, histogramData);

            if (smoothedVal > max) {
                max = smoothedVal;
            }
        }
        gainScale = 1;
        if (max > 255.0) {
            // Scales down only; a peak smoothed gain of 510 gives gainScale 0.5.
            gainScale = 255 / max;
        }

        //Build histogram distribution
        int[] smoothedHist = new int[256];
        float maxHistVal = 0;
        for (int i = 0; i < numSamples; i++) {
            int val = (int) (getSmoothedValue(i, numSamples, histogramData) *
                    gainScale);
            if (val < 0) {
                val = 0;
            }
            if (val > 255) {
                val = 255;
            }
            if ((val) > maxHistVal) {
                maxHistVal = val;
            }
            smoothedHist[val]++;
        }
        // Walks the histogram upward until the bins passed hold 5% of the frames; the increment
        // after adding leaves it one past the bin that reached the count, e.g. 1000 frames stop
        // once 50 are covered.
        lowPercentile = 0;
        for (int count = 0; lowPercentile < 255 && count < numSamples / 20
                ; ) {
            count += smoothedHist[(int) lowPercentile];
            lowPercentile++;
        }
        // Walks down from the highest bin until 1% of frames are covered or the value reaches 2,
        // so the loudest 1% saturate at 1.0 in getScaledValue.
        for (int count = 0; maxHistVal > 2 && count < numSamples / 100; maxHistVal--) {
            count += smoothedHist[(int) maxHistVal];
        }
        valueRange = maxHistVal - lowPercentile;
        zoomLevelCount = 6;
        levelFrameCounts = new int[zoomLevelCount];
        // zoomScales has one more entry than levelFrameCounts.
        zoomScales = new float[zoomLevelCount + 1];

        // Ratio of view width to frame count; below 1 means the clip has more frames than the view
        // has pixels.
        float pixelsPerSecond = 1.0f * getMeasuredWidth() / numSamples;
        if (pixelsPerSecond < 1.0f) {
            // Level 0 then fits the clip to roughly the view width, e.g. 2000 frames on an
            // 800-pixel view give 800 columns at scale 0.4, while the next levels show one to five
            // columns per frame.
            levelFrameCounts[0] = Math.round(numSamples * pixelsPerSecond);
            zoomScales[0] = pixelsPerSecond;

            levelFrameCounts[1] = numSamples;
            zoomScales[1] = 1.0f;

            levelFrameCounts[2] = numSamples * 2;
            zoomScales[2] = 1.0f * 2;

            levelFrameCounts[3] = numSamples * 3;
            zoomScales[3] = 1.0f * 3;

            levelFrameCounts[4] = numSamples * 4;
            zoomScales[4] = 1.0f * 4;

            levelFrameCounts[5] = numSamples * 5;
            zoomScales[5] = 1.0f * 5;
            zoomIndex = 0;

        } else {
            // When every frame fits, the levels show one to six columns per frame.
            levelFrameCounts[0] = numSamples;
            zoomScales[0] = 1.0f;

            levelFrameCounts[1] = numSamples * 2;
            zoomScales[1] = 1.0f * 2;

            levelFrameCounts[2] = numSamples * 3;
            zoomScales[2] = 1.0f * 3;

            levelFrameCounts[3] = numSamples * 4;
            zoomScales[3] = 1.0f * 4;
            levelFrameCounts[4] = numSamples * 5;

            // zoomScales[4] matches levelFrameCounts[4] in this branch
            zoomScales[4] = 1.0f * 5;

            levelFrameCounts[5] = numSamples * 6;
            zoomScales[5] = 1.0f * 6;
            zoomIndex = 0;
            // Each pass tests the level chosen on the previous pass, so the loop stops on the
            // first level wider than the view, capped at 4: width 1000 and 300 frames give counts
            // 300, 600, 900, 1200 and start at index 3.
            for (int i = 0; i < 5 && (levelFrameCounts[zoomIndex]
                    - this.getMeasuredWidth()) <= 0; i++) {
                zoomIndex = i;
            }
        }
        ready = true;
    }

    /**
     * Called once when a new sound file is added
     */
    public void setSoundFile(VideoEncoder soundFile) {
        // Must follow layout and restoreViewState, since initLevels reads the measured width and
        // the check below reads screenWidth.
        this.soundFile = soundFile;
        frameCount = this.soundFile.getSampleRate();
        sampleRate = this.soundFile.getSamplesPerFrame();
        initLevels();
        if (screenWidth < 480) {
            WaveformView ittah = this;
            // Posted, so autoSelectRange runs on the view's thread at least 750 ms after this call
            // returns; listener must be set by then.
            ittah.postDelayed(() -> autoSelectRange(), 750);
        }
    }

    public boolean hasSoundFile() {
        return soundFile != null;
    }

    public boolean isReady() {
        return ready;
    }

    private int getZoomLevel() {
        return zoomIndex;
    }

    public void setPlayback(int pos) {
        playbackPosition = pos;
    }

    public void setListener(WaveformListener listener) {
        this.listener = listener;
    }


    /**
     * Spreads frames over zoomLevel columns per frame, truncated to an int k: column 0 gives half
     * of frame 0, column 1 gives frame 0, a multiple of k averages frames index/k - 1 and index/k,
     * the column after a multiple gives frame (index-1)/k, and others give 0; with k = 3, column 3
     * averages frames 0 and 1, column 4 is frame 1 and column 5 is 0.
     */
    public final float getMagnifiedValue(float zoomLevel, int index) {
        int saabButu = ((int) zoomLevel);

        if (index == 0) {
            return 0.5f * getScaledValue(0, soundFile.getNumFrames(), soundFile.getFrameGains(),
                    gainScale, lowPercentile,
                    valueRange);
        } else if (index == 1) {
            return getScaledValue(0, soundFile.getNumFrames(), soundFile.getFrameGains(),
                    gainScale, lowPercentile,
                    valueRange);
        } else if (index % saabButu == 0) {
            return 0.5f * (getScaledValue(index / saabButu - 1, soundFile.getNumFrames(), soundFile.getFrameGains(),
                    gainScale, lowPercentile,
                    valueRange) + getScaledValue(index / saabButu, soundFile.getNumFrames(), soundFile.getFrameGains(),
                    gainScale, lowPercentile,
                    valueRange));

        } else if ((index - 1) % saabButu == 0) {
            return getScaledValue((index - 1) / saabButu, soundFile.getNumFrames(), soundFile.getFrameGains(),
                    gainScale, lowPercentile,
                    valueRange);
        } else {
            return 0f;
        }

    }

    /**
     * Used when several frames share a column: column index maps to frame (int)(index /
     * zoomLevel), averaged with the following frame; at scale 0.5, column 10 averages frames 20
     * and 21.
     */
    public final float getReducedValue(float zoomLevel, int index) {

        float saabButu = zoomLevel;
        int saabIndex = (int) (index / saabButu);

        return 0.5f * (getScaledValue(saabIndex, soundFile.getNumFrames(), soundFile.getFrameGains(),
                gainScale, lowPercentile,
                valueRange) + getScaledValue(saabIndex + 1, soundFile.getNumFrames(), soundFile.getFrameGains(),
                gainScale, lowPercentile,
                valueRange));

    }

    /**
     * Dispatches on the scale from zoomScales: exactly 1 reads one frame, below 1 averages frames
     * per column, above 1 spreads frames across columns.
     */
    public final float getFrameValue(float zoomScale, int index) {

        if (zoomScale == 1) {
            return getValueAt(index);
        } else if (zoomScale < 1) {
            return getReducedValue(zoomScale, index);

        } else {
            return getMagnifiedValue(zoomScale, index);

        }
    }

    public final float getValueAt(int index) {
        return getScaledValue(index, soundFile.getNumFrames(), soundFile.getFrameGains(),
                gainScale, lowPercentile,
                valueRange);

    }

    /**
     * Subtracts lowPercentile from the scaled smoothed gain, divides by valueRange and clamps to
     * 0..1.
     */
    public final float getScaledValue(int index, int numFrames,
                                      int[] frameGains,
                                      float _gainScale, float _lowPercentile, float _valueRange) {
        float value = (getSmoothedValue(index, numFrames, frameGains) * _gainScale - _lowPercentile)
                / _valueRange;
        if (value < 0.0)
            value = 0f;
        if (value > 1.0)
            value = 1f;
        return value;
    }

    public final float getSmoothedValue(int index, int numFrames,
                                        int[] frameGains) {

        // Indices past the end clamp to the last frame, so columns beyond the data repeat the tail
        // average.
        int smoothedIndex = Math.min(index, numFrames - 1);

        if (numFrames < 2) {
            return frameGains[smoothedIndex];
        } else if (smoothedIndex == 0) {
            // The ends average two neighbours and interior frames average three: gains 3, 6, 9 at
            // frames 0..2 give 4.5, 6 and 7.5.
            return frameGains[0] / 2.0f + frameGains[1] / 2.0f;
        } else if (smoothedIndex == numFrames - 1) {
            return frameGains[numFrames - 2] / 2.0f + frameGains[numFrames - 1] / 2.0f;
        } else if (smoothedIndex < 0) {
            return 0f;
        } else {
            return frameGains[smoothedIndex - 1] / 3.0f + frameGains[smoothedIndex] / 3.0f + frameGains[smoothedIndex + 1] / 3.0f;

        }
    }

    /**
     * Column count of the current level, or 0 before initLevels; frameCount() below returns the
     * same without the null check.
     */
    public int getcurrentmLevel() {
        if (levelFrameCounts != null) {
            return levelFrameCounts[zoomIndex];
        } else {
            return 0;
        }
    }

    public int getStart() {
        return regionStart;
    }

    public int getEnd() {
        return regionEnd;
    }

    public int frameCount() {
        return levelFrameCounts[zoomIndex];
    }

    public int getOffset() {
        return offset;
    }

    public final void drawVerticalLine(Canvas canvas, int x, int top, int bottom, Paint paint) {
        canvas.drawLine(x, top, x, bottom, paint);
    }

    /**
     * Called once per visible column, so it draws only where the column matches playbackPosition:
     * a triangle markerHeight tall at the bottom edge and a full-height line.
     */
    public final void drawPlayhead(Canvas canvas, int x, int offset, int bottom) {
        int playbackOffset = playbackPosition;

        if (((x + offset) == (playbackOffset)) && (playbackOffset != -1)) {
            Path playHead = new Path();
            playHead.moveTo(x, getMeasuredHeight() - (markerHeight));
            playHead.lineTo(x + markerHalfWidth, getMeasuredHeight());
            playHead.lineTo(x - markerHalfWidth, getMeasuredHeight());
            playHead.close();
            // A new white Paint is built on each playhead draw, separate from playbackPaint used
            // for the line.
            Paint playHeadPaint = new Paint();
            playHeadPaint.setColor(getResources().getColor(R.color.colorWhite));
            canvas.drawPath(playHead, playHeadPaint);
            canvas.drawLine(x, 0, x, bottom, playbackPaint);
        }
    }

    public final Paint getBarPaint(int x, int offset) {
        // Окрашивание выбранных вертикальных линий wave (если фрейм был между start и end, то фрейм выбранный)
        return ((x + offset) >= regionStart) && ((x + offset) < regionEnd) ? selectedLinePaint : unselectedLinePaint;
    }

    /**
     * i is the screen column and measuredHeightMax the vertical centre; every column adds to the
     * running sum, but a line is drawn only at columns whose data index is a multiple of
     * barSpacing.
     */
    public final void drawBar(Canvas canvas, int i,int offset,int measuredHeightMax,Paint mPaint) {
        // Get raw height for zoom level
        float factor = zoomScales[zoomIndex];
        // Half-height in pixels, since getFrameValue returns 0..1.
        int rawHeight = (int) (getFrameValue(factor, i + offset) * getMeasuredHeight() / 2);
        heightAccumulator += rawHeight;
        if(rawHeight == 0 && zeroRun < barSpacing - 1) {
            zeroRun++;
        }

        // Подсчет Line
        if ((i+offset) % barSpacing == 0) {
            // Averages over non-zero columns: sum 60 over 6 columns with 2 zeros gives 60 / 4 =
            // 15.
            int avgHeight = heightAccumulator / (barSpacing - zeroRun);
            heightAccumulator = 0;
            zeroRun = 0;

            int top, bottom;
            // Short bars keep their full height around the centre; taller ones lose topMargin at
            // each end.
            if (avgHeight <= centerTickLimit) {
                top = measuredHeightMax - avgHeight;
                bottom = measuredHeightMax + 1 + avgHeight;
            } else {
                top = measuredHeightMax - avgHeight + topMargin;
                bottom = measuredHeightMax + 1 + avgHeight - topMargin;
            }

            drawVerticalLine(canvas, i, top, bottom, mPaint);
        }
    }

    /**
     * Returns before any drawing until a sound file is set; after that it relies on initLevels
     * having filled levelFrameCounts and zoomScales.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (soundFile == null) return;

        final int fw = getMeasuredWidth();
        final int mh = getMeasuredHeight();
        final int offset = this.offset;
        int mlen = levelFrameCounts[zoomIndex] - offset;
        final int mha = mh / 2;
        final int watch = mlen <= fw ? mlen : fw;
        // In both branches this comes to the measured width, so every column across the view is
        // visited.
        int lastDrawTime = getMeasuredWidth() + this.offset >= levelFrameCounts[zoomIndex] ? getMeasuredWidth() : watch;

        for (int i = 0; i < lastDrawTime; i++) {
            Paint mPaint = getBarPaint(i, offset);
            // The centre line sits 12 dp below half the height.
            drawBar(canvas, i, offset,mha + dpToPx(12), mPaint);
        }
        // Border lines and the translucent-by-colour selection fill use the same x positions,
        // shifted by offset and half a pixel to land on pixel centres.
        canvas.drawLine(regionStart - offset + 0.5f, topMargin, regionStart - offset + 0.5f, mh, borderPaint);
        canvas.drawLine(regionEnd - offset + 0.5f, topMargin, regionEnd - offset + 0.5f, mh, borderPaint);
        canvas.drawRect(regionStart  - offset + 0.5f, topMargin, regionEnd  - offset + 0.5f, mh, selectionPaint);

        // gTime picks tick density: at zoom level 0 it depends on screenWidth, at other levels it
        // stays 50.
        int gTime = 50;
        if (this.getZoomLevel() == 0) {
            if (screenWidth > 360) {
                gTime = 10000;
            } else if (screenWidth >= 230) {
                gTime = 100;
            } else gTime = 50;
        }
        double sPs = pixelsToSeconds(1);
        double px = 1. / (double)gTime;
        boolean hD;
        // hD is true when one column spans more than 1 / gTime seconds, i.e. the view is zoomed
        // out enough that every-second ticks would crowd.
        if (sPs > px) hD = true;
        else hD = false;
        double sStT = this.offset * sPs;

        canvas.drawRect(0, 0, getMeasuredWidth(), dpToPx(1), gridPaint);

        // lines every ^
        int  sLiTi = (int) (sStT);
        // Accumulates seconds column by column from the scroll position and places a 3 dp tick
        // where the whole-second value changes.
        for (int i = 0; i < lastDrawTime; i++) {
            sStT += sPs;
            if ((int) (sStT) != sLiTi) {
                sLiTi = (int) (sStT);

                // When crowded, only seconds divisible by gTime / 10 get ticks: every 10 s for
                // gTime 100, every 5 s for 50.
                if (!hD || sLiTi % (gTime / 10) == 0) {
                    canvas.drawLine(i + 1, 0, i + 1, dpToPx(3), gridPaint);
                }
            }
        }
        // textLabels on above
        double sText = this.offset * sPs;
        // smp is the label step in seconds, chosen per zoom level.
        double smp = 1.0;
        if (getZoomLevel() == 2) {
            smp = 3.0;
        } else if (getZoomLevel() == 3) {
            smp = 2.0;
        } else if (getZoomLevel() == 1) {
            smp = 5.0;
        }
        // If labels at that step would sit fewer than gTime pixels apart, a wider step from
        // screenWidth is used, with level 1 forced to 15 s.
        if ((smp / sPs) < gTime) {
            if (screenWidth > 360) {
                smp = (screenWidth / 8);
            } else if (screenWidth >= 230) {
                smp = 30;
            } else smp = (screenWidth / 7);
            if (this.getZoomLevel() == 1)
                smp = 15;
        }
        // tx holds which step bucket the current column is in; a label is drawn each time the
        // bucket changes.
        int tx = (int) (sText / smp);
        for (int i = 0; i < lastDrawTime; i++) {

            // The playhead is drawn inside this loop so it shares the per-column walk.
            drawPlayhead(canvas, i, offset, mh);
            sText += sPs;
            int rawNew = (int) (sText);
            int xxs = (int) (sText / smp);

            if (xxs != tx) {
                tx = xxs;
                String time;
                // Formats whole seconds as m:ss, padding seconds below 10: 65 becomes 1:05 and 75
                // becomes 1:15.
                String sec = "" + rawNew / 60 + ":";
                if (rawNew % 60 < 10)
                    sec = sec + "0" + rawNew % 60;
                else
                    sec += rawNew % 60;

                time = sec;

                // Shifting left by 40% of the text width roughly centres the label on its column.
                float tx_w = (float) (textPaint.measureText(time) * 0.4);

                // At zoom level 0 labels in the last fourteenth of the width are skipped; at other
                // levels every label is drawn.
                if (((i + 1) < (getMeasuredWidth() - (getMeasuredWidth() / 14))) && getZoomLevel() == 0)
                    canvas.drawText(time, (i + 1) - tx_w, (int) (16 * textScale), textPaint);
                else if (getZoomLevel() != 0) {
                    canvas.drawText(time, (i + 1) - tx_w, (int) (16 * textScale), textPaint);
                }


            }
        }

        if (listener != null) {
            listener.onWaveformDraw();
        }
    }

    /**
     * Text size becomes 12 * s pixels truncated, and label baselines sit at 16 * s.
     */
    public void setTextScale(float s) {
        textScale = s;
        textPaint.setTextSize((int) (12 * s));
        invalidate();
    }

    /**
     * Converts density-independent pixels to pixels and truncates, so small values can round down,
     * e.g. 1 dp at density 1.5 gives 1.
     */
    public final int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    @Override
    public void onSizeChanged(int nw, int nh, int ow, int oh) {
        super.onSizeChanged(nw, nh, ow, oh);
        // Recomputes barSpacing; the zoom table from initLevels is not rebuilt on resize.
        getSamplingRate();
    }

    /**
     * The scale detector sees every event first; if the gesture detector consumes it as a fling,
     * the plain touch callbacks are skipped, otherwise down, move and up go to listener, which
     * must be set.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                listener.onWaveformTouchStart(event.getX());
                break;

            case MotionEvent.ACTION_MOVE:
                listener.onWaveformTouchMove(event.getX());
                break;

            case MotionEvent.ACTION_UP:
                listener.onWaveformTouchEnd();
                break;

            default:
                break;
        }

        return true;
    }

    public final ScaleGestureDetector scaleDetector;
}
