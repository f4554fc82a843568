/*
 * Immutable value that groups a base URL, token, owner, repo and path.
 */
package unnamed

data class AppGithubAuth(val baseUrl: String, val token: String,
                         val owner: String, val repo: String, val path: String)
