package unnamed

import android.content.Context
import androidx.activity.contextaware.OnContextAvailableListener as ContextListener
import java.util.concurrent.CopyOnWriteArraySet

/** A class that allows you to store a Context and invokes all added listeners whenever it changes */
class ContextListenerHolder {

  /**
   * Copy-on-write lets setContext iterate while listeners are added. A listener added twice is
   * kept once.
   */
  private val listeners: MutableSet<ContextListener> =
      CopyOnWriteArraySet<ContextListener>()
  @Volatile private var context: Context? = null

  /**
   * Adds a listener to be notified of changes to the context. If a context is already set, this
   * will be invoked immediately.
   *
   * @param listener The listener to add.
   */
  fun addListener(listener: ContextListener) {
    // A listener gets the current context before it joins the set.
    context?.let { listener.onContextAvailable(it) }
    listeners.add(listener)
  }

  /**
   * Updates the context and invokes all listeners.
   *
   * @param context The new context.
   */
  fun setContext(context: Context) {
    this.context = context

    for (listener in listeners) {
      listener.onContextAvailable(context)
    }
  }

  /**
   * Listeners are not told that the context was cleared.
   */
  fun clearContext() {
    context = null
  }

}
