/*
 * When cancelled, resumes the child with getResult applied to state().
 */
package unnamed

class ChildContinuation(
  @JvmField val child: CancellableContinuation2<*>
) : CancelHandler3() {
  override fun cancel(cause: Throwable?) {
    child.resume(child.getResult(state()))
  }
}
