/*
 * Gson models for the house ad JSON, with each key bound by SerializedName and read back through
 * plain accessor methods. Every constructor parameter has a default, so Kotlin also emits a
 * no-argument constructor. Keys missing from the JSON therefore keep their defaults: available is
 * false and everything else is null.
 */
package unnamed

import com.google.gson.annotations.SerializedName

/**
 * The house ad (android/inappad/...): type "app" carries nativeAd, type "instagram" carries
 * instagramAd.
 */
class AdResponse(
    @SerializedName("available") private val available: Boolean = false,
    @SerializedName("type") private val type: String? = null,
    @SerializedName("native_ad") private val nativeAd: NativeAd? = null,
    @SerializedName("instagram_ad") private val instagramAd: InstagramAd? = null
) {
    /**
     * False both when the server says so and when the key is absent.
     */
    fun isAvailable(): Boolean = available
    /**
     * Nothing here ties type to the ad objects; either may be null whatever the type says, so
     * callers check the one they read.
     */
    fun type(): String? = type
    fun nativeAd(): NativeAd? = nativeAd
    fun instagramAd(): InstagramAd? = instagramAd
}

class NativeAd(
    @SerializedName("title") private val title: String? = null,
    @SerializedName("sponsored_text") private val sponsoredText: String? = null,
    @SerializedName("icon_url") private val iconUrl: String? = null,
    @SerializedName("body") private val body: String? = null,
    @SerializedName("call_to_action") private val callToAction: String? = null,
    @SerializedName("background_url") private val backgroundUrl: String? = null,
    @SerializedName("rating") private val rating: Double? = null,
    @SerializedName("store_link") private val storeLink: String? = null,
    @SerializedName("install_link") private val installLink: String? = null
) {
    fun title(): String? = title
    fun sponsoredText(): String? = sponsoredText
    fun iconUrl(): String? = iconUrl
    fun body(): String? = body
    fun callToAction(): String? = callToAction
    fun backgroundUrl(): String? = backgroundUrl
    /**
     * Nullable, so a missing rating stays null rather than reading as 0.
     */
    fun rating(): Double? = rating
    fun storeLink(): String? = storeLink
    fun installLink(): String? = installLink
}

class InstagramAd(
    @SerializedName("name") private val name: String? = null,
    @SerializedName("avatar_url") private val avatarUrl: String? = null,
    @SerializedName("button_text") private val buttonText: String? = null,
    @SerializedName("description") private val description: String? = null,
    @SerializedName("username") private val username: String? = null
) {
    fun name(): String? = name
    fun avatarUrl(): String? = avatarUrl
    fun buttonText(): String? = buttonText
    fun description(): String? = description
    fun username(): String? = username
}
