/*
 * Attach callback for an executing owner, with a plain variant and a suspending variant.
 */
package unnamed

interface OwnerCallback {
    fun attach(executingCoroutineOwner: Any?)
    suspend fun attachSuspend(executingCoroutineOwner: Any?)
}
