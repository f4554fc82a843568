/*
 * Groups the per-network ad settings read by Gson; each network field defaults to a new instance
 * instead of null.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class Networks(

    @SerializedName("admob") var admob: Admob? = Admob(),

    @SerializedName("fan") var fan: Fan? = Fan(),

    @SerializedName("max") var max: Max? = Max(),

    @SerializedName("unity") var unity: Unity? = Unity(),

    @SerializedName("ironsource") var ironSource: Ironsource? = Ironsource()
)
