package unnamed

class AppException(message: String) : Exception(message) {
    companion object {
        /**
         * Only interrupted and runtime exceptions keep their message, and a null message becomes
         * "null".
         */
        fun from(e: Any): AppException {
            return when(e) {
                is InterruptedException -> {
                    AppException(e.message.toString())
                }
                is RuntimeException -> {
                    AppException(e.message.toString())
                } else -> {
                    AppException("An error occurred")
                }
            }
        }
    }
}
