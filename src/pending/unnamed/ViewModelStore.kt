/*
 * Keeps view models by string key. put calls onCleared on any model it replaces, and clear calls
 * each model's clear before emptying the map. keys returns a copy of the key set.
 */
package unnamed

open class ViewModelStore {
    private val viewModels: MutableMap<String, ViewModel> = mutableMapOf()

    fun clear() {
        for (vm in viewModels.values) {
            vm.clear()
        }
        viewModels.clear()
    }

    fun getViewModel(key: String): ViewModel? {
        return viewModels[key]
    }

    fun keys(): Set<String> {
        return HashSet(viewModels.keys)
    }

    fun put(key: String, viewModel: ViewModel) {
        val oldViewModel = viewModels.put(key, viewModel)
        oldViewModel?.onCleared()
    }
}
