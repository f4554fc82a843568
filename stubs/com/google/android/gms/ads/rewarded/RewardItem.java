// Stand-in for Google Mobile Ads' RewardItem (SDK not served); the stand-in never hands one out.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
    int getAmount();

    String getType();
}
