/*
 * A plain mutable holder for a track's title, file path, date added and length in ms; chunkCount
 * simply returns durationMs.
 */
package com.garlevan.imagestovideo.ui.model

/**
 * The track chosen as the video's music (VideoCreatorApp.selectMusic).
 */
class MusicData {
    var title: String? = null
    var path: String? = null
    var dateAdded: String? = null
    var durationMs: Int = 0

    /**
     * The length of one repetition of the track in ms, by which the export's music loop steps.
     */
    val chunkCount: Int
        get() = durationMs
}
