/*
 * Base for back-press handlers: subclasses supply the handling, while the class tracks an enabled
 * flag, tells one listener whenever it is set, and holds cancellables that cancelAll cancels.
 */
package unnamed

import java.util.concurrent.CopyOnWriteArrayList

abstract class OnBackPressedCallback(enabled: Boolean) {
    private var enabled: Boolean = enabled
    private var enabledChangedCallback: (() -> Unit)? = null

    /**
     * Copy-on-write list, so adding or removing entries during cancelAll doesn't disturb its loop.
     */
    private val cancellables = CopyOnWriteArrayList<Cancellable>()

    abstract fun handleOnBackPressed()

    fun isEnabled() = enabled

    fun addCancellable(cancellable: Cancellable) {
        cancellables.add(cancellable)
    }

    fun removeCancellable(cancellable: Cancellable) {
        cancellables.remove(cancellable)
    }

    fun cancelAll() {
        for (cancellable in cancellables) {
            cancellable.cancel()
        }
    }

    /**
     * Sets whether this callback is enabled and notifies the enabled-changed callback.
     */
    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
        // Fires on every call, even when the value is unchanged.
        enabledChangedCallback?.invoke()
    }

    fun setEnabledChangedCallback(callback: (() -> Unit)?) {
        this.enabledChangedCallback = callback
    }
}
