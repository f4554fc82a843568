/*
 * Arguments keep the order of the add calls, and add returns the builder so calls chain.
 */
package unnamed

/**
 * Collects FFmpeg arguments in order; build() hands them over as the argument array that
 * FFmpeg.executeAsync takes, one element per argument, so no argument is split or unquoted.
 */
class CommandBuilder {
    private val arguments = ArrayList<String>()

    fun add(argument: String): CommandBuilder {
        arguments.add(argument)
        return this
    }

    /**
     * Each call returns a new array, so later adds do not change one already returned.
     */
    fun build(): Array<String> = arguments.toTypedArray()
}
