/*
 * Immutable value pairing an aspect ratio with a width and height in pixels; equality compares all
 * four fields.
 */
package com.garlevan.imagestovideo.ui.model

data class Dimensions(
    val ratioWidth: Int,
    val ratioHeight: Int,
    val widthPixel: Int,
    val heightPixel: Int,
)
