/*
 * Creates the draft table the first time the database is opened. On any version change, up or
 * down, it drops the table and builds it again empty, so stored drafts do not survive a schema
 * change.
 */
package com.garlevan.imagestovideo.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class VideoDraftDbHelper(context: Context?) : SQLiteOpenHelper(context, BaseColumns.DB_NAME, null, BaseColumns.DB_VERSION) {

    override fun onCreate(database: SQLiteDatabase?) {
        database?.execSQL(SQL_CREATE_ENTRIES)
    }

    override fun onUpgrade(database: SQLiteDatabase?, p1: Int, p2: Int) {
        // The drop has to come before onCreate, because a CREATE TABLE without IF NOT EXISTS fails
        // when the table already exists.
        database?.execSQL(SQL_DELETE_ENTRIES)
        onCreate(database)
    }

    override fun onDowngrade(database: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        onUpgrade(database, oldVersion, newVersion)
    }

    companion object {
        /**
         * The id column is INTEGER PRIMARY KEY, so SQLite assigns it itself when an insert leaves
         * it out.
         */
        private const val SQL_CREATE_ENTRIES = "CREATE TABLE " + BaseColumns.TABLE_NAME + " (" +
                BaseColumns.COLUMN_ID + " INTEGER PRIMARY KEY," +
                BaseColumns.COLUMN_IDENTIFIER + " VARCHAR," +
                BaseColumns.COLUMN_THEME + " VARCHAR," +
                BaseColumns.COLUMN_FRAME + " VARCHAR," +
                BaseColumns.COLUMN_DURATION + " VARCHAR," +
                BaseColumns.COLUMN_MUSIC + " VARCHAR," +
                BaseColumns.COLUMN_IMAGES + " TEXT," +
                BaseColumns.COLUMN_IMAGES_SIZE + " INTEGER)"

        private const val SQL_DELETE_ENTRIES = "DROP TABLE IF EXISTS ${BaseColumns.TABLE_NAME}"
    }

}
