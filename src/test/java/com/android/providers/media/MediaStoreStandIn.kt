/*
 * Gives Robolectric tests a media provider to query. register builds MediaProvider under the
 * MediaStore authority. add then inserts one row through the application's content resolver, so
 * register must run first or the insert has no provider to reach.
 */
package com.android.providers.media

import android.content.ContentValues
import android.net.Uri
import android.provider.MediaStore
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import java.io.File

/** Registers the media-store stand-in (stubs/.../MediaProvider) for authority "media" in a Robolectric run. */
object MediaStoreStandIn {
    fun register(): MediaProvider = Robolectric.setupContentProvider(MediaProvider::class.java, MediaStore.AUTHORITY)

    /** Adds a row for a real file to the collection ([MediaStore.Images.Media.EXTERNAL_CONTENT_URI], ...). */
    fun add(collection: Uri, file: File, vararg values: Pair<String, Any>): Uri? {
        val row = ContentValues()
        // The DATA column holds the file's absolute path, so the row points at a file that really
        // exists on disk.
        row.put(MediaStore.MediaColumns.DATA, file.absolutePath)
        // Every extra value goes in as its toString form, so a number such as 1920 is stored as
        // the text "1920".
        for ((key, value) in values) row.put(key, value.toString())
        return RuntimeEnvironment.getApplication().contentResolver.insert(collection, row)
    }
}
