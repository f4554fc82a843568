/*
 * Holds a Facebook user's id and username, printed labelled by toString.
 */
package unnamed

data class FacebookUser(val id: String, val username: String) {
    override fun toString(): String {
        return "Facebook(id=$id, username=$username)"
    }
}
