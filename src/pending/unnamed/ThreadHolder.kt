package unnamed

/**
 * Holds a thread and hands it out through [getThread].
 */
class ThreadHolder(@JvmField val thread: Thread) : ThreadProvider()
{
    /**
     * Get the thread which this class holds.
     */
    override fun getThread(): Thread
    {
        // Always the thread given to the constructor, since it is never reassigned.
        return thread
    }
}
