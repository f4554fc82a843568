package unnamed

/**
 * Internal API, not meant for use from outside.
 */
@Deprecated(level = DeprecationLevel.ERROR, message = "This is internal API and may be removed in the future releases")
interface ChildHandle : Job {
    /**
     * Error-level deprecation means only callers that suppress it can use this.
     */
    fun attachToParent(parentJob: ParentJob)
}
