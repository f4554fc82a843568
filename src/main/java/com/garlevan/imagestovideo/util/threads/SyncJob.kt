/*
 * Wraps an optional callback as a job-queue Job with priority 1 and a 5000 ms override deadline
 * set to cancel; with no callback, a run does nothing.
 */
package com.garlevan.imagestovideo.util.threads

import com.birbit.android.jobqueue.Job
import com.birbit.android.jobqueue.Params
import com.birbit.android.jobqueue.RetryConstraint

/**
 * Callback exceptions are printed and rethrown from onRun, so the job fails and
 * shouldReRunOnThrowable decides its retry.
 */
class SyncJob(val callback: (() -> Unit)? = null) : Job(Params(PRIORITY).overrideDeadlineToCancelInMs(5000)) {

    override fun onAdded() {}

    override fun onRun() {
        try {
            callback?.invoke()
        } catch (ex: Exception) {
            ex.printStackTrace()
            throw ex
        }
    }

    override fun onCancel(cancelReason: Int, throwable: Throwable?) {}

    override fun shouldReRunOnThrowable(throwable: Throwable, runCount: Int, maxRunCount: Int): RetryConstraint {
        // Every throwable gets a retry with exponential backoff, taking runCount and a 1000 ms
        // initial delay; maxRunCount is not consulted here.
        return RetryConstraint.createExponentialBackoff(runCount, 1000)
    }

    companion object {
        private const val PRIORITY = 1
    }
}
