/*
 * Stores a FullyDrawnReporterOwner on a View as a keyed tag, replacing any earlier owner under
 * that key.
 */
@file:JvmName("ViewExtensionsKt")

package unnamed

import android.view.View

@JvmName("set")
fun View.setFullyDrawnReporterOwner(fullyDrawnReporterOwner: FullyDrawnReporterOwner) {
    setTag(ViewTagKeys.FULLY_DRAWN_REPORTER_OWNER_KEY, fullyDrawnReporterOwner)

}
