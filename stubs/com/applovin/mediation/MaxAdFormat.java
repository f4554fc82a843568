// Stand-in for AppLovin MAX's MaxAdFormat (SDK not served): the banner format and its adaptive size.
package com.applovin.mediation;

import android.content.Context;
import com.applovin.sdk.AppLovinSdkUtils;

public final class MaxAdFormat {
    /**
     * Only the banner format exists here; the SDK also has MREC and leader formats.
     */
    public static final MaxAdFormat BANNER = new MaxAdFormat(320, 50, 90);

    private final int width;
    private final int phoneHeight;
    private final int tabletHeight;

    private MaxAdFormat(int width, int phoneHeight, int tabletHeight) {
        this.width = width;
        this.phoneHeight = phoneHeight;
        this.tabletHeight = tabletHeight;
    }

    /** Full screen width in dp, with the format's height for phones or tablets. */
    public AppLovinSdkUtils.Size getAdaptiveSize(Context context) {
        int widthDp = context.getResources().getConfiguration().screenWidthDp;
        return new AppLovinSdkUtils.Size(widthDp > 0 ? widthDp : width,
                AppLovinSdkUtils.isTablet(context) ? tabletHeight : phoneHeight);
    }
}
