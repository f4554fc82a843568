package unnamed

/**
 * Declares one accessor returning the associated Transmitter.
 */
internal interface SourceResolver {
    fun transmitter(): Transmitter
}
