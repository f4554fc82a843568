/*
 * Names the database file, schema version, table and columns that the helper's CREATE statement
 * and the manager's queries all build their SQL from.
 */
package com.garlevan.imagestovideo.db

object BaseColumns {
    /**
     * BaseColumns Class for handling [VideoDraftDbManager].
     */
    const val DB_NAME: String = "video_draft.db"
    /**
     * Changing this value makes the helper drop and recreate the table, discarding every stored
     * draft.
     */
    const val DB_VERSION: Int = 1
    const val TABLE_NAME: String = "draft_table"

    const val COLUMN_ID: String = "draft_id"
    const val COLUMN_IDENTIFIER: String = "draft_identifier"
    const val COLUMN_THEME: String = "draft_theme"
    const val COLUMN_FRAME: String = "draft_frame"
    const val COLUMN_DURATION: String = "draft_duration"
    const val COLUMN_MUSIC: String = "draft_music"
    const val COLUMN_IMAGES: String = "draft_images"
    const val COLUMN_IMAGES_SIZE: String = "draft_images_size"
}
