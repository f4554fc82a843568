/*
 * A queued background job that pre-builds a cache entry for one file. It skips the work when a
 * cache file keyed by the path's hash code already exists; otherwise it opens the file with
 * VideoEncoder, then starts and stops it with the original path. Exceptions are swallowed.
 */
package unnamed

import com.birbit.android.jobqueue.Job
import com.birbit.android.jobqueue.Params
import com.birbit.android.jobqueue.RetryConstraint
import com.garlevan.imagestovideo.VideoCreatorApp
import java.io.File

class CacheFileJob(val filePath: String) : Job(Params(PRIORITY)
  .overrideDeadlineToCancelInMs(TIME_OUT_IN_MS)) {

  companion object {
    const val PRIORITY = 1
    private const val TIME_OUT_IN_MS = 5000L
  }

  override fun onAdded() {

  }

  override fun onRun() {
    val file = File(filePath)
    // The Int hash code is appended as text, so a hash of -42 yields cachePath followed by "-42".
    val cacheFilePath = VideoCreatorApp.cachePath + filePath.hashCode()

    val cacheFile = File(cacheFilePath)
    // An existing but empty cache file also causes an early return.
    if (cacheFile.exists() || cacheFile.length() > 0) return

    try {
      val handler: VideoEncoder? = VideoEncoder.open(file.absolutePath, null)
      if (handler != null) {
        handler.start()
        handler.stop(filePath)
      }
    } catch (ignore: Exception) {
    }
  }

  override fun onCancel(cancelReason: Int, throwable: Throwable?) {

  }

  override fun shouldReRunOnThrowable(throwable: Throwable, runCount: Int, maxRunCount: Int): RetryConstraint {
    // Backoff starts from a 1000 ms base and grows with runCount.
    return RetryConstraint.createExponentialBackoff(runCount, 1000L)
  }
}
