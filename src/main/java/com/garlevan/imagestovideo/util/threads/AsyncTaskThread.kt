/*
 * Runs subclass work on its own thread and hands progress and completion back to the main thread
 * through a main-looper Handler. onStart is called from the constructor, on the creating thread.
 * Interrupted and runtime exceptions reach onError on the worker thread, and the finally block
 * queues onFinish whether or not the work threw.
 */
package com.garlevan.imagestovideo.util.threads

import android.os.Handler
import android.os.Looper
import android.os.Message

abstract class AsyncTaskThread : Thread() {

    private var messageHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == THREAD_PROGRESS) onProgress(msg.arg1)
            if (msg.what == THREAD_FINISH) onFinish()
        }
    }

    init {
        onStart()
    }

    abstract fun onRunInBackground()
    abstract fun onError(exception: Exception)
    abstract fun onStart()
    abstract fun onProgress(progress: Int)
    abstract fun onFinish()

    fun publishProgress(progress: Int) {
        // The progress value travels in arg1; arg2 is unused.
        messageHandler.obtainMessage(THREAD_PROGRESS, progress, 0).sendToTarget()
    }

    override fun run() {
        super.run()
        try {
            onRunInBackground()
        } catch (e: InterruptedException) {
            onError(e)
        } catch (e: RuntimeException) {
            onError(e)
        } finally {
            messageHandler.sendEmptyMessage(THREAD_FINISH)
        }

    }

    companion object {
        private const val THREAD_PROGRESS = 1
        private const val THREAD_FINISH = 2
    }


}
