/*
 * An Error subclass that carries a message and an underlying cause.
 */
package unnamed

class InitializationError(message: String?, cause: Throwable?) : Error(message, cause)
