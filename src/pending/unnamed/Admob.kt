package unnamed

/**
 * Each ad format defaults to a new UnitId() rather than null.
 */
data class Admob(
    @JsonName("app_open") var appOpen: UnitId? = UnitId(),
    @JsonName("banner") var banner: UnitId? = UnitId(),
    @JsonName("native") var native: UnitId? = UnitId(),
    @JsonName("interstitial") var interstitial: UnitId? = UnitId(),
    @JsonName("rewarded_interstitial") var rewardedInterstitial: UnitId? = UnitId(),
    @JsonName("rewarded") var rewarded: UnitId? = UnitId(),
)
