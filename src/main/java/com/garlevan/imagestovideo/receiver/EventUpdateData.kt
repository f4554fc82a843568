/*
 * Holds a mutable text payload and a position, which default to empty and zero.
 */
package com.garlevan.imagestovideo.receiver

data class EventUpdateData(var data: String = "", var position: Int = 0)
