package unnamed

/**
 * JSON-mapped unit entry; missing fields default to null and false.
 */
data class UnitId(

	@JsonKey("unit_id")
	var unitId: String? = null,

	@JsonKey("enabled")
	var enabled: Boolean = false
)
