package unnamed

// Logging is disabled: every method is a no-op.
object Logger {
    fun debug(tag: String?, message: String?) {
    }

    fun verbose(tag: String?, message: String?) {
    }

    fun log(tag: String?, message: String?) {
    }

    /**
     * The throwable is non-null, so callers must pass one even though it is dropped.
     */
    fun error(tag: String?, message: String?, throwable: Throwable) {
    }

    fun info(tag: String?, message: String?) {
    }
}
