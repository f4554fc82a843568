package unnamed

private val useMainDelay = SystemProps.systemProp("kotlinx.coroutines.main.delay", false)

/**
 * Chosen once when this file is initialised, so later changes to the property are ignored.
 */
@JvmField
val defaultDelay: Delay = createDefaultDelay()

public fun getDefaultDelay(): Delay = defaultDelay

// Uses the main dispatcher when enabled by the system property and it can delay, else the default executor.
internal fun createDefaultDelay(): Delay {
    if (!useMainDelay) return DefaultExecutor
    val mainDispatcher = Dispatchers.Main
    return if (mainDispatcher.isMissing() || mainDispatcher !is Delay) DefaultExecutor else mainDispatcher
}
