/*
 * Runs doInBackground on its own thread and reports progress, failure and completion back on the
 * main thread. The constructor builds a main-looper handler, calls onStart, and creates the worker
 * without starting it; execute starts it. The worker and publishProgress post message codes 1 for
 * progress, 2 for a caught failure and 3 for completion, which the handler sends to onProgress,
 * onCancelled and onPostExecute. The result is written on the worker and read on the main thread
 * when code 3 arrives.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import android.os.Message

@Suppress("UNCHECKED_CAST")
abstract class BackgroundTask<T> {
    private var result: T? = null
    private val handler: Handler
    private var worker: Thread?
    protected open fun onCancelled(error: TaskError) {}
    protected open fun onStart() {}
    protected open fun onPostExecute(result: T?) {}
    protected open fun onProgress(progress: Int) {}
    protected abstract fun doInBackground(): T?
    protected fun publishProgress(value: Int) {
        // arg1 carries the progress value, so it can be called from the worker and still reach
        // onProgress on the main thread.
        handler.obtainMessage(1, value, 0).sendToTarget()
    }

    protected fun setResult(result: T?) {
        this.result = result
    }

    fun getResult(): T? {
        return result
    }

    fun getWorker(): Thread? {
        return worker
    }

    fun execute() {
        if (worker != null) {
            worker!!.start()
        }
    }

    companion object {

    }

    /**
     * onStart runs inside the constructor, on the constructing thread, before subclass
     * properties are initialized.
     */
    init {
        handler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                if (msg.what == 1) {
                    onProgress(msg.arg1)
                }
                if (msg.what == 3) {
                    onPostExecute(result)
                }
                if (msg.what == 2) {
                    onCancelled(TaskError.Companion.from(msg.obj!!))
                }
            }
        }
        onStart()
        worker = object : Thread() {
            override fun run() {
                super.run()
                try {
                    // Only InterruptedException and RuntimeException become code 2; any other
                    // throwable ends the thread, though the finally block still sends code 3.
                    val result: T? = doInBackground()
                    setResult(result)
                } catch (iex: InterruptedException) {
                    handler.obtainMessage(2, 0, 0, iex).sendToTarget()
                } catch (rex: RuntimeException) {
                    handler.obtainMessage(2, 0, 0, rex).sendToTarget()
                } finally {
                    // This message is sent in every case, so after a failure onPostExecute still runs,
                    // after onCancelled, with the last result set.
                    handler.sendEmptyMessage(3)
                }
            }
        }
    }
}
