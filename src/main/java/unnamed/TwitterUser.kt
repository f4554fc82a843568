package unnamed

/** A Twitter account: numeric id for the app link, username for the web profile. */
data class TwitterUser(val id: String, val username: String)
