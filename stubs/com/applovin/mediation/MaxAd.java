// Stand-in for AppLovin MAX's MaxAd (SDK not served): a loaded ad; the stand-in's loads never produce one.
package com.applovin.mediation;

public interface MaxAd {
    String getAdUnitId();

    String getNetworkName();

    String getPlacement();

    double getRevenue();
}
