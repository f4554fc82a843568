/*
 * Gson model of one version entry, read through its accessors.
 */
package unnamed

import com.google.gson.annotations.SerializedName

/**
 * One entry of the repository's version list (android/version): the newest version code
 * published for a package.
 */
class AppVersion(
    @SerializedName("package_name") private val packageName: String? = null,
    @SerializedName("version_code") private val versionCode: Int = 0
) {
    fun getPackageName(): String? = packageName

    /**
     * 0 when version_code is absent, through the defaulted no-argument constructor.
     */
    fun getVersionCode(): Int = versionCode
}
