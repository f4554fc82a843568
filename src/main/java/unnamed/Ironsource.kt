/*
 * Holds the Gson-mapped ironSource settings: an app key plus one UnitId for each ad format, each
 * defaulting to a new UnitId.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class Ironsource(

    @SerializedName("app_key") var appKey: String? = null,

    @SerializedName("banner") var banner: UnitId? = UnitId(),

    @SerializedName("interstitial") var interstitial: UnitId? = UnitId(),

    @SerializedName("rewarded_video") var rewardedVideo: UnitId? = UnitId(),

    @SerializedName("offerwall") var offerwall: UnitId? = UnitId()
)
