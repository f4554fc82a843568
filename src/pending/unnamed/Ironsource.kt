package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Absent placements default to empty objects. A null appears only when the JSON sets null
 * explicitly.
 */
data class Ironsource(

    @SerializedName("app_key") var appKey: String? = null,

    @SerializedName("banner") var banner: AdPlacement? = AdPlacement(),

    @SerializedName("interstitial") var interstitial: AdPlacement? = AdPlacement(),

    @SerializedName("rewarded_video") var rewardedVideo: AdPlacement? = AdPlacement(),

    @SerializedName("offerwall") var offerwall: AdPlacement? = AdPlacement()
)
