package com.garlevan.imagestovideo.util.threads

import unnamed.co0
import unnamed.f42
import unnamed.gi1
import unnamed.k61
import unnamed.ka0

/**
 * Callback exceptions are swallowed in onRun, so the job is reported as successful and
 * shouldReRunOnThrowable is not reached for them.
 */
class SyncJob(val callback: ka0<f42>? = null) : co0(k61(PRIORITY).i(5000).h()) {

    override fun onAdded() {}

    override fun onRun() {
        try {
            callback?.invoke()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun onCancel(cancelReason: Int, throwable: Throwable?) {}

    override fun shouldReRunOnThrowable(throwable: Throwable, runCount: Int, maxRunCount: Int): gi1 {
        return gi1.a(runCount, 1000)
    }

    companion object {
        private const val PRIORITY = 1
    }
}
