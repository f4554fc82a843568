/*
 * Reads saved drafts from a SQLite table through a database opened by the helper. open must be
 * called first, because it creates the helper and database that queryDrafts reaches through !!.
 * Querying before open throws a NullPointerException. count and hasDrafts both build the full
 * draft list and take its size.
 */
package unnamed

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import java.sql.SQLDataException

class DraftStore(private val context: Context) {
    private var database: SQLiteDatabase? = null
    private var helper: DraftDatabaseHelper? = null

    fun queryDrafts(): ArrayList<DraftItem> {
        val result = ArrayList<DraftItem>()
        val columns = arrayOf(
            "draft_identifier",
            "draft_theme",
            "draft_frame",
            "draft_duration",
            "draft_music",
            "draft_images",
            "draft_images_size"
        )
        // No selection, so every row is returned. Rows are ordered by draft_theme descending,
        // compared as stored values.
        val cursor: Cursor = database!!.query("draft_table", columns, null, null, null, null, "draft_theme DESC")
        while (cursor.moveToNext()) {
            val identifier = cursor.getString(cursor.getColumnIndex("draft_identifier"))
            val theme = cursor.getString(cursor.getColumnIndex("draft_theme"))
            val frame = cursor.getString(cursor.getColumnIndex("draft_frame"))
            val duration = cursor.getString(cursor.getColumnIndex("draft_duration"))
            val music = cursor.getString(cursor.getColumnIndex("draft_music"))
            val images = cursor.getString(cursor.getColumnIndex("draft_images"))
            // The only column read as an int, so draft_images_size must hold a numeric value.
            val imagesSize = cursor.getInt(cursor.getColumnIndex("draft_images_size"))
            result.add(DraftItem(identifier, theme, frame, duration, music, images, imagesSize))
        }
        cursor.close()
        return result
    }

    /**
     * Loads and builds every row just to test whether the list is empty.
     */
    fun hasDrafts() = count() != 0

    @Throws(SQLDataException::class)
    fun open(): DraftStore {
        helper = DraftDatabaseHelper(context)
        // Opens the database writable, even though the queries shown only read.
        database = helper!!.writableDatabase
        return this
    }

    fun count() = queryDrafts().size
}
