// Stand-in for ironSource's IronSource (SDK not served): init reports success on the main looper; every
// load answers "no fill" and every show "no ads to show"; no reward is ever granted.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InitializationListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.OfferwallListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IronSource {
    public enum AD_UNIT { REWARDED_VIDEO, INTERSTITIAL, OFFERWALL, BANNER }

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Map<String, String> metaData = new HashMap<>();
    private static final List<ImpressionDataListener> impressionListeners = new ArrayList<>();
    private static InterstitialListener interstitialListener;
    private static RewardedVideoListener rewardedVideoListener;
    private static OfferwallListener offerwallListener;
    private static String userId;
    private static boolean adaptersDebug;
    private static boolean trackNetworkState;

    /**
     * Ignores the app key and ad units, so the listener hears success whatever they are.
     */
    public static void init(Activity activity, String appKey, InitializationListener listener, AD_UNIT... adUnits) {
        handler.post(() -> {
            if (listener != null) listener.onInitializationComplete();
        });
    }

    /**
     * Both lifecycle hooks do nothing here, while ironSource uses them to follow the activity.
     */
    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    /**
     * This setter and those for user id, network tracking and adapter debug only store values that
     * nothing in this stub reads back.
     */
    public static void setMetaData(String key, String value) {
        metaData.put(key, value);
    }

    /** No advertising-id service is present. */
    public static String getAdvertiserId(Context context) {
        return null;
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static void shouldTrackNetworkState(Context context, boolean track) {
        trackNetworkState = track;
    }

    public static void setAdaptersDebug(boolean enabled) {
        adaptersDebug = enabled;
    }

    /**
     * Offerwall and impression listeners are kept but never called here.
     */
    public static void setOfferwallListener(OfferwallListener listener) {
        offerwallListener = listener;
    }

    public static void addImpressionDataListener(ImpressionDataListener listener) {
        impressionListeners.add(listener);
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity, size);
    }

    public static void loadBanner(IronSourceBannerLayout banner, String placementName) {
        handler.post(() -> {
            if (banner.getBannerListener() != null) {
                banner.getBannerListener().onBannerAdLoadFailed(new IronSourceError(IronSourceError.ERROR_CODE_NO_FILL, "No fill"));
            }
        });
    }

    public static void destroyBanner(IronSourceBannerLayout banner) {
        if (banner.getParent() instanceof ViewGroup) ((ViewGroup) banner.getParent()).removeView(banner);
        banner.setBannerListener(null);
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void loadInterstitial() {
        InterstitialListener listener = interstitialListener;
        handler.post(() -> {
            if (listener != null) listener.onInterstitialAdLoadFailed(new IronSourceError(IronSourceError.ERROR_CODE_NO_FILL, "No fill"));
        });
    }

    /**
     * Always false, even after loadInterstitial, since nothing is ever filled.
     */
    public static boolean isInterstitialReady() {
        return false;
    }

    public static void showInterstitial(String placementName) {
        InterstitialListener listener = interstitialListener;
        handler.post(() -> {
            if (listener != null) listener.onInterstitialAdShowFailed(new IronSourceError(IronSourceError.ERROR_CODE_NO_ADS_TO_SHOW, "No ads to show"));
        });
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    /** Nothing is filled, so the availability stays false. */
    public static void loadRewardedVideo() {
        RewardedVideoListener listener = rewardedVideoListener;
        handler.post(() -> {
            if (listener != null) listener.onRewardedVideoAvailabilityChanged(false);
        });
    }

    public static boolean isRewardedVideoAvailable() {
        return false;
    }

    public static void showRewardedVideo(String placementName) {
        RewardedVideoListener listener = rewardedVideoListener;
        handler.post(() -> {
            if (listener != null) listener.onRewardedVideoAdShowFailed(new IronSourceError(IronSourceError.ERROR_CODE_NO_ADS_TO_SHOW, "No ads to show"));
        });
    }
}
