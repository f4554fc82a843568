// Stand-in for Google Mobile Ads' OnUserEarnedRewardListener (SDK not served); this stand-in never grants a reward.
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem item);
}
