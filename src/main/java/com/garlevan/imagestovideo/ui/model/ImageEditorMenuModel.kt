/*
 * Mutable menu entry with an id, an optional name and an icon; every field has a default, so it
 * can be built empty.
 */
package com.garlevan.imagestovideo.ui.model

data class ImageEditorMenuModel(
    var id: Int = 0,
    var name: String? = null,
    var icon: Int = 0,
)
