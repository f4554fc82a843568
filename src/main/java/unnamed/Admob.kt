/*
 * Six AdMob ad-unit slots that Gson fills from JSON keys such as "app_open" and
 * "rewarded_interstitial"; every slot starts as a fresh UnitId, though an explicit JSON null still
 * leaves it null.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class Admob(
    @SerializedName("app_open") var appOpen: UnitId? = UnitId(),
    @SerializedName("banner") var banner: UnitId? = UnitId(),
    @SerializedName("native") var nativeAd: UnitId? = UnitId(),
    @SerializedName("interstitial") var interstitial: UnitId? = UnitId(),
    @SerializedName("rewarded_interstitial") var rewardedInterstitial: UnitId? = UnitId(),
    @SerializedName("rewarded") var rewarded: UnitId? = UnitId(),
)
