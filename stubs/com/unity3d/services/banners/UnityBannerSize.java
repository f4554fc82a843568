// Stand-in for Unity Ads' UnityBannerSize (SDK not served): banner size in dp.
package com.unity3d.services.banners;

import android.content.Context;

public class UnityBannerSize {
    private final int width;
    private final int height;

    public UnityBannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** 728x90 on screens at least 728 dp wide, 468x60 from 468 dp, else 320x50. */
    public static UnityBannerSize getDynamicSize(Context context) {
        int widthDp = context.getResources().getConfiguration().screenWidthDp;
        if (widthDp >= 728) return new UnityBannerSize(728, 90);
        if (widthDp >= 468) return new UnityBannerSize(468, 60);
        return new UnityBannerSize(320, 50);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
