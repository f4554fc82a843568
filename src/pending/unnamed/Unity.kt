package unnamed

/**
 * Every ad unit defaults to an empty UnitId, so nested entries start non-null.
 */
data class Unity(
        @JsonName("game_id") var gameId: String? = null,
        @JsonName("banner") var banner: UnitId? = UnitId(),
        @JsonName("interstitial") var interstitial: UnitId? = UnitId(),
        @JsonName("rewarded") var rewarded: UnitId? = UnitId()
)
