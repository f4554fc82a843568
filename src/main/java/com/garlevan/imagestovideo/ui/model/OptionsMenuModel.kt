/*
 * Holds one options-menu entry: a mutable id, optional name and icon.
 */
package com.garlevan.imagestovideo.ui.model

data class OptionsMenuModel(var id: Int, var name: String?, var icon: Int)
