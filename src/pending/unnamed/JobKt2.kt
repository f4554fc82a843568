package unnamed

/**
 * Creates a new job with an optional [parent].
 */
internal fun createJob(parent: Parent? = null): CompletableJobHandle = JobImpl(parent)
