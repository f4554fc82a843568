/*
 * Gson-mapped unit_id and enabled flag, defaulting to null and false.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class UnitId(

	@SerializedName("unit_id")
	var value: String? = null,

	@SerializedName("enabled")
	var isEnabled: Boolean = false
)
