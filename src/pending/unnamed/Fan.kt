package unnamed

/**
 * Each placement defaults to an empty AdPlacement, so constructing without arguments yields no
 * null fields.
 */
data class Fan(
    @JsonKey("banner") var banner: AdPlacement? = AdPlacement(),
    @JsonKey("native_banner") var nativeBanner: AdPlacement? = AdPlacement(),
    @JsonKey("native") var native: AdPlacement? = AdPlacement(),
    @JsonKey("medium_rectangle") var mediumRectangle: AdPlacement? = AdPlacement(),
    @JsonKey("interstitial") var interstitial: AdPlacement? = AdPlacement(),
    @JsonKey("rewarded") var rewarded: AdPlacement? = AdPlacement()
)
