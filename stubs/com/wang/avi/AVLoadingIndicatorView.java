// Stand-in for the AVLoadingIndicatorView widget (com.wang.avi, library not served): a plain View that keeps
// the chosen indicator's name.
package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AVLoadingIndicatorView extends View {
    private String indicatorName;

    public AVLoadingIndicatorView(Context context) {
        super(context);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only the name is stored; unlike the library, nothing is drawn or animated.
     */
    public void setIndicator(String indicatorName) {
        this.indicatorName = indicatorName;
        invalidate();
    }
}
