// Stand-in for AppLovin MAX's MaxRewardedAdListener (SDK not served); the stand-in never calls onUserRewarded.
package com.applovin.mediation;

public interface MaxRewardedAdListener extends MaxAdListener {
    void onRewardedVideoStarted(MaxAd ad);

    void onRewardedVideoCompleted(MaxAd ad);

    void onUserRewarded(MaxAd ad, MaxReward reward);
}
