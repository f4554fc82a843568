/*
 * Resolves a content Uri to the file path held in the MediaStore DATA column, using a one-column
 * query that loadInBackground runs synchronously on the calling thread.
 */
package com.garlevan.imagestovideo.util

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import androidx.loader.content.CursorLoader

object MediaStoreHelper {
    fun getRealPathFromURI(context: Context, contentUri: Uri): String? {
        var path: String? = null
        val proj = arrayOf(MediaStore.Images.Media.DATA)
        val cursor: Cursor? =
            CursorLoader(context, contentUri, proj, null, null, null).loadInBackground()
        try {
            // A null cursor throws here. A cursor without the column throws from
            // getColumnIndexOrThrow, and the finally block still closes it.
            val column_index = cursor!!.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            // With no rows the path stays null; otherwise only the first row is read.
            if (cursor.count > 0) {
                cursor.moveToFirst()
                path = cursor.getString(column_index)
            }
        } finally {
            cursor?.close()
        }
        return path
    }
}
