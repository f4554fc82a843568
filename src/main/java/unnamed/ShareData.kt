/*
 * Holds the text fields used to build one share action.
 */
package unnamed

data class ShareData(
    val email: String,
    val appName: String,
    val label: String,
    val body: String,
    val via: String
)
