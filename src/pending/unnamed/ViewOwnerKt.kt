/*
 * Stores a ViewTreeOwner on a view under the TagIds.viewTreeOwner tag.
 */
package unnamed

import android.view.View

@JvmName("set")
fun View.setOwner(owner: ViewTreeOwner?) {
    setTag(TagIds.viewTreeOwner, owner)
}
