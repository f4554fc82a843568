/*
 * Each entry method fans one event out to a fixed group of empty hooks, so a screen overriding a
 * hook hears every entry that reaches it. Entries and hooks are all public and overridable. A
 * subclass that replaces an entry changes the routing for every hook below it.
 */
package unnamed;

import com.garlevan.imagestovideo.ads.RewardItem;

/**
 * Ad events with no-op defaults; screens override the names they use. The ad code reports
 * through onLoaded, onLoadFailed/onShowFailed/onNetworkError (not loaded, ads off, offline),
 * onNotShown (interval not reached), onFailed (a loaded ad failed to show) and onAdClosed/onHidden;
 * each passes the event on to the names screens override for it, one of each kind per screen.
 * Written in Java so overrides may take String or String?.
 */
public abstract class AdListenerBase {
    public void onLoaded() { onAdLoaded(); onBannerLoaded(); }
    public void onLoadFailed(String error) { failed(error); }
    public void onShowFailed(String error) { failed(error); }
    public void onNetworkError(String error) { failed(error); }
    /**
     * Interval skips also reach onAdFailedToLoad and onAdError, so screens that override those for
     * failures get these messages as well.
     */
    public void onNotShown(String message) {
        onAdSkipped(message); onAdNotShown(message); onAdUnavailable(message); onMessage(message);
        onAdMessage(message); onAdFailedToLoad(message); onAdError(message);
    }
    /**
     * Unlike failed, this reaches onAdFailedToShow and onAdShowFailed instead of onAdFailedToLoad;
     * both reach onAdFailed, onError and onRewardedAdFailed.
     */
    public void onFailed(String error) {
        onAdFailedToShow(error); onAdShowFailed(error); onAdFailed(error); onError(error); onRewardedAdFailed(error);
    }
    public void onAdClosed() {
        onAdDismissed(); onClosed(); onComplete(); onDismissed(); onAdHidden(); onBannerClosed();
    }
    /**
     * Goes through onAdClosed, so a subclass's override of that also covers hidden ads.
     */
    public void onHidden() { onAdClosed(); }
    public void onDisplayed() { onAdShown(); }
    public void onClicked() { onAdClicked(); }

    protected void failed(String error) {
        onAdFailedToLoad(error); onAdFailed(error); onError(error); onRewardedAdFailed(error);
    }

    public void onAdLoaded() {}
    public void onBannerLoaded() {}
    public void onAdFailed(String error) {}
    public void onAdFailedToLoad(String error) {}
    public void onAdFailedToShow(String error) {}
    public void onAdShowFailed(String error) {}
    public void onError(String error) {}
    public void onRewardedAdFailed(String error) {}
    /**
     * Only BannerAdListener calls this and onUnavailable; the base routing never does.
     */
    public void onBannerFailed(String error) {}
    public void onAdError(String error) {}
    public void onUnavailable(String message) {}
    public void onAdSkipped(String message) {}
    public void onAdNotShown(String message) {}
    public void onAdUnavailable(String message) {}
    public void onMessage(String message) {}
    public void onAdMessage(String message) {}
    public void onAdDismissed() {}
    public void onClosed() {}
    public void onComplete() {}
    public void onDismissed() {}
    public void onAdHidden() {}
    public void onBannerClosed() {}
    public void onAdShown() {}
    public void onAdClicked() {}
    /**
     * Impressions, reward completion and earned rewards have no fan-out; the adapters call these
     * hooks directly.
     */
    public void onAdImpression() {}
    public void onRewardCompleted(boolean completed) {}
    public void onUserEarnedReward(RewardItem reward) {}
}
