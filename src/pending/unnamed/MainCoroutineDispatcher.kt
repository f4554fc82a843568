package unnamed

/**
 * A [CoroutineDispatcher] that describes itself as the main dispatcher or its immediate variant.
 */
internal abstract class MainCoroutineDispatcher : CoroutineDispatcher() {
    /**
     * Returns the immediate variant of this dispatcher.
     */
    abstract val immediate: MainCoroutineDispatcher

    /**
     * Falls back to class name and identity hash when this is neither main variant.
     */
    override fun toString(): String {
        val desc = describeMainDispatcher()
        return desc ?: "${Debug.className(this)}@${Debug.identityHex(this)}"
    }

    /**
     * Identity checks only; returns null for any other dispatcher, including equal but distinct
     * instances.
     */
    fun describeMainDispatcher() : String? {
        val main = MainDispatchers.Main
        return when {
            this === main -> "Dispatchers.Main"
            else -> {
                // the main dispatcher may not support an immediate variant
                val immediate = try {
                    main.immediate
                } catch (e: UnsupportedOperationException) {
                    null
                }
                if (this === immediate) "Dispatchers.Main.immediate" else null
            }
        }
    }
}
