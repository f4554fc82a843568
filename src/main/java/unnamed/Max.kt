/*
 * Holds one UnitId per ad format, matched to JSON keys by Gson through SerializedName; each
 * defaults to a fresh UnitId but is nullable.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class Max(
  @SerializedName("app_open") var appOpen: UnitId? = UnitId(),
  @SerializedName("banner") var banner: UnitId? = UnitId(),
  @SerializedName("native_banner") var nativeBanner: UnitId? = UnitId(),
  @SerializedName("native") var nativeAd: UnitId? = UnitId(),
  @SerializedName("interstitial") var interstitial: UnitId? = UnitId(),
  @SerializedName("rewarded") var rewarded: UnitId? = UnitId(),
)
