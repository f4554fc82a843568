/*
 * Adapts a lambda to a cancel handler: onCancel passes the cause, which may be null, straight to
 * it.
 */
package unnamed

internal class CancelHandler2(val handler: (Throwable?) -> Unit) : BasePermissionHandler() {
    override fun onCancel(cause: Throwable?) = handler.invoke(cause)
    override fun toString() = "InvokeOnCancel[${Debug.classSimpleName(handler)}@${Debug.hexAddress(this)}]"
}
