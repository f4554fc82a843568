/*
 * Gson fills these properties from the keys named in @SerializedName. Every constructor parameter
 * has a default, so a key missing from the JSON leaves null, or false for visible.
 */
package unnamed

import com.google.gson.annotations.SerializedName

/**
 * One app of the "more apps" list (android/inapp); only visible entries are listed.
 */
data class InAppModel(
    @SerializedName("package_name") val packageName: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("developer") val developer: String? = null,
    @SerializedName("review") val review: Double? = null,
    @SerializedName("installs") val installs: Long? = null,
    @SerializedName("icon") val icon: String? = null,
    @SerializedName("visible") val isValid: Boolean = false
) {
    /**
     * Reads the property bound to the "visible" key.
     */
    fun isVisible(): Boolean = isValid

    fun getPackageId(): String? = packageName
}
