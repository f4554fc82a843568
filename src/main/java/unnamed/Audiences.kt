/*
 * Holds audience and ad-network settings read from JSON through Gson's field names; unset fields
 * default to null, zero, false or a new Networks.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class AudiencesConfig(

    @SerializedName("app_id") var appId: String? = null,

    @SerializedName("audience") var audience: String? = null,

    @SerializedName("interval") var interval: Int = 0,

    @SerializedName("backbutton_interval") var backButtonInterval: Int = 0,

    @SerializedName("scroll_interval") var scrollInterval: Int = 0,

    @SerializedName("enabled") var isEnabled: Boolean = false,

    @SerializedName("networks") var networks: Networks? = Networks()

)
