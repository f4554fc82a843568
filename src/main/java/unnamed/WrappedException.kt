/*
 * Wraps a cause in an unchecked RuntimeException with its own message.
 */
package unnamed

class WrappedException(message: String, cause: Throwable) : RuntimeException(message, cause)
