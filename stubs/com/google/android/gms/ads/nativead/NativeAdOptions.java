// Stand-in for Google Mobile Ads' NativeAdOptions (SDK not served).
package com.google.android.gms.ads.nativead;

import com.google.android.gms.ads.VideoOptions;

/**
 * Neither option can be read back here, unlike the SDK's getters such as getVideoOptions.
 */
public final class NativeAdOptions {
    private final VideoOptions videoOptions;
    private final boolean customMuteThisAdRequested;

    private NativeAdOptions(VideoOptions videoOptions, boolean customMuteThisAdRequested) {
        this.videoOptions = videoOptions;
        this.customMuteThisAdRequested = customMuteThisAdRequested;
    }

    public static final class Builder {
        private VideoOptions videoOptions;
        private boolean customMuteThisAdRequested;

        public Builder setVideoOptions(VideoOptions videoOptions) {
            this.videoOptions = videoOptions;
            return this;
        }

        public Builder setRequestCustomMuteThisAd(boolean requested) {
            this.customMuteThisAdRequested = requested;
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions(videoOptions, customMuteThisAdRequested);
        }
    }
}
