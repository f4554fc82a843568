// Stand-in for AppLovin MAX's MaxAdRevenueListener (SDK not served); no ad is shown, so no revenue is ever paid.
package com.applovin.mediation;

public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
