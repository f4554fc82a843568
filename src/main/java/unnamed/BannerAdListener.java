/*
 * Banner routing over AdListenerBase that makes onError the fan-out point.
 */
package unnamed;

/**
 * Banner events: onLoaded, onError (failed or ads off), onNetworkError (offline), onAdClosed.
 */
public abstract class BannerAdListener extends AdListenerBase {
    @Override public void onError(String error) {
        onAdFailed(error); onAdFailedToLoad(error); onFailed(error); onBannerFailed(error);
    }
    @Override public void onNetworkError(String error) { onError(error); onAdError(error); onUnavailable(error); }
    /**
     * Left empty because the base onFailed calls onError, which here calls onFailed; without this
     * override the two would recurse forever.
     */
    @Override public void onFailed(String error) {}
}
