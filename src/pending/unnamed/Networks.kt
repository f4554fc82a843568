package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Each network section defaults to an empty object unless the JSON supplies null.
 */
data class Networks(

    @SerializedName("admob") var admob: AdmobUnits? = AdmobUnits(),

    @SerializedName("fan") var fan: AdConfig? = AdConfig(),

    @SerializedName("max") var max: MaxAdConfig? = MaxAdConfig(),

    @SerializedName("unity") var unity: UnityConfig? = UnityConfig(),

    @SerializedName("ironsource") var ironsource: Ironsource? = Ironsource()
)
