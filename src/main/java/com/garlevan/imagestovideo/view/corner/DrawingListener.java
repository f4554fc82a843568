/*
 * Callback interface through which an implementer draws onto a supplied Canvas.
 */
package com.garlevan.imagestovideo.view.corner;

import android.graphics.Canvas;

public interface DrawingListener {

    void onProcesses(Canvas canvas);
}
