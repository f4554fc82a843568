/*
 * Gson-mapped game_id plus banner, interstitial and rewarded UnitId entries, each of which
 * defaults to UnitId().
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class Unity(
        @SerializedName("game_id") var gameId: String? = null,
        @SerializedName("banner") var banner: UnitId? = UnitId(),
        @SerializedName("interstitial") var interstitial: UnitId? = UnitId(),
        @SerializedName("rewarded") var rewarded: UnitId? = UnitId()
)
