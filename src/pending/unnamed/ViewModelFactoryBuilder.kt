/*
 * Collects one initializer per added class in call order; build passes them all as an array to a
 * single ViewModelFactory.
 */
package unnamed

import androidx.lifecycle.ViewModelProvider
import kotlin.reflect.KClass

class ViewModelFactoryBuilder {
  private val factories: MutableList<ViewModelInitializer<*>> = mutableListOf()

  fun <T : ViewModel> addInitializer(clazz: KClass<T>, initializer: CreationExtras.() -> T) {
    factories.add(ViewModelInitializer(clazz.java, initializer))
  }

  fun build(): ViewModelProvider.Factory {
    return ViewModelFactory(*factories.toTypedArray())
  }
}
