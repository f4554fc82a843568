/*
 * Reports the constructor's int as progress; onStart has no effect.
 */
package unnamed

class TaskMode(private val taskMode: Int): ProgressListener {

  override val progress: Int get() {
    return this.taskMode
  }

  override fun onStart() {
  }

}
