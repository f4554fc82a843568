// Stand-in for AppLovin MAX's MaxReward (SDK not served); the stand-in never grants one.
package com.applovin.mediation;

public interface MaxReward {
    String getLabel();

    int getAmount();
}
