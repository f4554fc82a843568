package unnamed

/**
 * Accepts a single value and returns no result.
 *
 * @param T the type of the accepted value
 */
interface Consumer<T> {
    /**
     * Performs this operation on the given value.
     */
    fun accept(value: T)
}
