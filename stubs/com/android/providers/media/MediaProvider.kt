// Stand-in for the device's media store (the platform MediaProvider behind authority "media"):
// Robolectric has none. Images, audio and video tables in SQLite, addressed by the
// content://media/<volume>/<images|audio|video>/media[/id] URIs; rows point at real files.
// Tests and the start command register it with Robolectric.setupContentProvider.
package com.android.providers.media

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.net.Uri
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import java.io.File
import java.io.FileNotFoundException

class MediaProvider : ContentProvider() {

    private lateinit var helper: SQLiteOpenHelper

    override fun onCreate(): Boolean {
        // The helper has no file name, so the database lives in memory and starts empty each time
        // the provider is created, while the device's store keeps its rows.
        helper = object : SQLiteOpenHelper(context, null, null, 1) {
            override fun onCreate(db: SQLiteDatabase) {
                for (table in TABLES) db.execSQL("CREATE TABLE $table ($COLUMNS)")
            }

            override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
        }
        return true
    }

    /** Table of a content://media/<volume>/<table>/media[/id] URI; null for any other. */
    private fun tableOf(uri: Uri): String? {
        val segments = uri.pathSegments
        if (segments.size < 3 || segments[2] != "media") return null
        return segments[1].takeIf { it in TABLES }
    }

    private fun idOf(uri: Uri): String? = uri.pathSegments.getOrNull(3)

    /** The selection narrowed to the row of an item URI. */
    private fun where(uri: Uri, selection: String?, args: Array<out String>?): Pair<String?, Array<out String>?> {
        val id = idOf(uri) ?: return selection to args
        val sel = if (selection.isNullOrEmpty()) "_id = ?" else "_id = ? AND ($selection)"
        return sel to arrayOf(id, *(args ?: emptyArray()))
    }

    override fun query(
        uri: Uri, projection: Array<out String>?, selection: String?,
        selectionArgs: Array<out String>?, sortOrder: String?
    ): Cursor? {
        val table = tableOf(uri) ?: return null
        val (sel, args) = where(uri, selection, selectionArgs)
        // Rows with is_pending set come back like any other row, while the device's store leaves
        // pending items out of queries by default.
        val cursor = helper.readableDatabase.query(table, projection, sel, args, null, null, sortOrder)
        cursor.setNotificationUri(context!!.contentResolver, uri)
        return cursor
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        val table = tableOf(uri) ?: return null
        val row = ContentValues(values ?: ContentValues())
        // Like the device's store: a row without a path gets one under shared storage from its
        // relative path and display name; the file's own facts fill what the caller left out.
        if (row.getAsString(MediaStore.MediaColumns.DATA) == null) {
            val name = row.getAsString(MediaStore.MediaColumns.DISPLAY_NAME) ?: return null
            val dir = File(Environment.getExternalStorageDirectory(), row.getAsString(MediaStore.MediaColumns.RELATIVE_PATH) ?: "")
            row.put(MediaStore.MediaColumns.DATA, File(dir, name).absolutePath)
        }
        val file = File(row.getAsString(MediaStore.MediaColumns.DATA))
        val parent = file.parentFile
        putIfAbsent(row, MediaStore.MediaColumns.DISPLAY_NAME, file.name)
        putIfAbsent(row, MediaStore.MediaColumns.TITLE, file.nameWithoutExtension)
        putIfAbsent(row, MediaStore.MediaColumns.MIME_TYPE,
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension.lowercase()))
        putIfAbsent(row, MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000)
        putIfAbsent(row, MediaStore.MediaColumns.SIZE, file.length())
        putIfAbsent(row, MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, parent?.name)
        putIfAbsent(row, MediaStore.MediaColumns.BUCKET_ID, parent?.absolutePath?.lowercase()?.hashCode()?.toString())
        val id = helper.writableDatabase.insert(table, null, row)
        if (id < 0) return null
        context!!.contentResolver.notifyChange(uri, null)
        return ContentUris.withAppendedId(Uri.parse("content://media/${uri.pathSegments[0]}/$table/media"), id)
    }

    private fun putIfAbsent(row: ContentValues, key: String, value: Any?) {
        if (row.containsKey(key) || value == null) return
        when (value) {
            is Long -> row.put(key, value)
            else -> row.put(key, value.toString())
        }
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        val table = tableOf(uri) ?: return 0
        val (sel, args) = where(uri, selection, selectionArgs)
        val count = helper.writableDatabase.update(table, values, sel, args)
        if (count > 0) context!!.contentResolver.notifyChange(uri, null)
        return count
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        val table = tableOf(uri) ?: return 0
        // Like the device's store: deleting a row deletes the file it points at.
        query(uri, arrayOf(MediaStore.MediaColumns.DATA), selection, selectionArgs, null)?.use {
            while (it.moveToNext()) it.getString(0)?.let { path -> File(path).delete() }
        }
        val (sel, args) = where(uri, selection, selectionArgs)
        val count = helper.writableDatabase.delete(table, sel, args)
        if (count > 0) context!!.contentResolver.notifyChange(uri, null)
        return count
    }

    /**
     * A collection URI gives null here, while the device's store answers with the collection's
     * directory type, such as vnd.android.cursor.dir/image.
     */
    override fun getType(uri: Uri): String? {
        query(uri, arrayOf(MediaStore.MediaColumns.MIME_TYPE), null, null, null)?.use {
            if (idOf(uri) != null && it.moveToFirst()) return it.getString(0)
        }
        return null
    }

    /** Opens the file of an item row, creating its folder for writing. */
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor? {
        val path = query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use {
            if (idOf(uri) != null && it.moveToFirst()) it.getString(0) else null
        } ?: throw FileNotFoundException(uri.toString())
        val file = File(path)
        if (mode.contains('w')) file.parentFile?.mkdirs()
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode))
    }

    companion object {
        private val TABLES = listOf("images", "audio", "video")

        /** The columns the app reads, writes and filters on, the same in each table. */
        private val COLUMNS = listOf(
            "_id INTEGER PRIMARY KEY AUTOINCREMENT", "_data TEXT", "bucket_id TEXT",
            "bucket_display_name TEXT", "datetaken INTEGER", "date_added INTEGER", "title TEXT",
            "_display_name TEXT", "duration INTEGER", "_size INTEGER", "mime_type TEXT",
            "relative_path TEXT", "is_pending INTEGER DEFAULT 0", "is_music INTEGER DEFAULT 0",
            "album_id INTEGER", "artist TEXT", "album TEXT", "year INTEGER", "composer TEXT",
            "width INTEGER", "height INTEGER"
        ).joinToString()
    }
}
