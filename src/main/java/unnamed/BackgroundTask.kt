package unnamed

import android.os.Handler
import android.os.Looper
import android.os.Message

@Suppress("UNCHECKED_CAST")
abstract class BackgroundTask<T> {
    private var result: T? = null
    private val handler: Handler
    private var worker: Thread?
    protected open fun onResult(exception: AppException?) {}
    protected open fun onPreExecute() {}
    protected open fun onSuccess(result: T) {}
    protected open fun onProgress(progress: Int) {}
    protected abstract fun compute(): T
    protected fun publishProgress(value: Int) {
        handler.obtainMessage(1, value, 0).sendToTarget()
    }

    protected fun setResult(result: T) {
        this.result = result
    }

    fun getResult(): T? {
        return result
    }

    fun getWorker(): Thread? {
        return worker
    }

    /**
     * Thread.start throws if called a second time.
     */
    fun start() {
        if (worker != null) {
            worker!!.start()
        }
    }

    companion object {

    }

    /**
     * onPreExecute runs inside the constructor, on the constructing thread, before subclass
     * properties are initialized.
     */
    init {
        handler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                if (msg.what == 1) {
                    onProgress(msg.arg1)
                }
                if (msg.what == 3) {
                    onSuccess(result as T)
                }
                if (msg.what == 2) {
                    onResult(AppException.Companion.from(msg.obj!!))
                }
            }
        }
        onPreExecute()
        worker = object : Thread() {
            override fun run() {
                super.run()
                try {
                    val result: T = compute()
                    setResult(result)
                } catch (iex: InterruptedException) {
                    handler.obtainMessage(2, 0, 0, iex).sendToTarget()
                } catch (rex: RuntimeException) {
                    handler.obtainMessage(2, 0, 0, rex).sendToTarget()
                } finally {
                    // This message is sent in every case, so after a failure onSuccess still runs,
                    // after onResult, with the last result set.
                    handler.sendEmptyMessage(3)
                    if (worker != null) worker!!.join()
                }
            }
        }
    }
}
