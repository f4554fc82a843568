package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Each placement defaults to an empty UnitId, so constructing without arguments yields no
 * null fields.
 */
data class Fan(
    @SerializedName("banner") var banner: UnitId? = UnitId(),
    @SerializedName("native_banner") var nativeBanner: UnitId? = UnitId(),
    @SerializedName("native") var nativeAd: UnitId? = UnitId(),
    @SerializedName("medium_rectangle") var mediumRectangle: UnitId? = UnitId(),
    @SerializedName("interstitial") var interstitial: UnitId? = UnitId(),
    @SerializedName("rewarded") var rewarded: UnitId? = UnitId()
)
