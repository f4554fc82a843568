/*
 * Attaches a back-pressed dispatcher owner to a view as a tag.
 */
package unnamed

import android.view.View

@JvmName("set")
fun View.setOnBackPressedDispatcherOwner(onBackPressedDispatcherOwner: BackPressedDispatcherOwner) {
    setTag(ViewTagKeys.backPressedDispatcherOwner, onBackPressedDispatcherOwner)
}
