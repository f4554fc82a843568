package com.garlevan.imagestovideo.db

/**
 * mandatory datatype for working with [VideoDraftDbHelper]
 * @see [VideoDraftDbManager.fetch]
 * @see [VideoDraftDbManager]
 * @constructor Create empty Video draft data
 */
class VideoDraftData {
    /**
     * Every field is nullable because fetch and fetchBy copy column values straight from the
     * cursor, which returns null for NULL cells.
     */
    var identifier: String? = null
    var theme: String? = null
    var frame: String? = null
    var duration: String? = null
    var music: String? = null
    var images: String? = null
    /**
     * Stored as an INTEGER column, so it defaults to zero when a row has no value.
     */
    var imagesSize: Int = 0

    constructor(identifier: String?, theme: String?, frame: String?, duration: String?, music: String?, images: String?, imagesSize: Int) {
        this.identifier = identifier
        this.theme = theme
        this.frame = frame
        this.duration = duration
        this.music = music
        this.images = images
        this.imagesSize = imagesSize
    }

    /**
     * Leaves every field at its default; insert would then store the text "null" in each string
     * column.
     */
    constructor()
}
