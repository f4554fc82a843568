// Stand-in for Unity Ads' UnityAdsShowOptions (SDK not served): no options set.
package com.unity3d.ads;

public class UnityAdsShowOptions {
    public UnityAdsShowOptions() {
    }
}
