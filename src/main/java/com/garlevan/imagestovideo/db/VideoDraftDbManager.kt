package com.garlevan.imagestovideo.db

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.garlevan.imagestovideo.db.listener.SQLiteDbListener
import java.sql.SQLDataException

class VideoDraftDbManager(private var context: Context?) {



    private var videoDraftDbHelper: VideoDraftDbHelper? = null
    private var sqLiteDatabase: SQLiteDatabase? = null

    /**
     * open database
     *
     * @throws SQLDataException
     */
    @Throws(SQLDataException::class)
    fun open(): VideoDraftDbManager {
        videoDraftDbHelper = VideoDraftDbHelper(context)
        // Opens for writing even for reads; this can throw if the database file cannot be opened
        // or created.
        sqLiteDatabase = videoDraftDbHelper!!.writableDatabase
        return this
    }

    /**
     * close database
     */
    fun close() {
        // Only the database is closed; the helper is kept and open() builds a new one each time.
        if (sqLiteDatabase != null) {
            if (sqLiteDatabase!!.isOpen)
                sqLiteDatabase?.close()
        }
    }

    /**
     * Insert Into database
     *
     * @param data instance of [VideoDraftData]
     * @param listener [SQLiteDbListener]
     */
    fun insert(data: VideoDraftData, listener: SQLiteDbListener?) {
        val values = ContentValues()
        // toString on a null String? yields the text "null", so a missing field is stored as that
        // text, never as SQL NULL.
        values.put(BaseColumns.COLUMN_IDENTIFIER, data.identifier.toString())
        values.put(BaseColumns.COLUMN_THEME, data.theme.toString())
        values.put(BaseColumns.COLUMN_FRAME, data.frame.toString())
        values.put(BaseColumns.COLUMN_DURATION, data.duration.toString())
        values.put(BaseColumns.COLUMN_MUSIC, data.music.toString())
        values.put(BaseColumns.COLUMN_IMAGES, data.images.toString())
        values.put(BaseColumns.COLUMN_IMAGES_SIZE, data.imagesSize)
        val long = sqLiteDatabase?.insert(BaseColumns.TABLE_NAME, null, values)
        // insert returns -1 on failure; if open() was never called the call yields null, which is
        // not -1, so onSuccess fires.
        if (long == -1.toLong()) listener?.onFailed() else listener?.onSuccess()
    }


    /**
     * Update data in database
     *
     * @param data instance of [VideoDraftData]
     * @param listener instance of [SQLiteDbListener]
     */
    fun update(data: VideoDraftData, listener: SQLiteDbListener?) {
        val values = ContentValues()
        values.put(BaseColumns.COLUMN_THEME, data.theme.toString())
        values.put(BaseColumns.COLUMN_FRAME, data.frame.toString())
        values.put(BaseColumns.COLUMN_DURATION, data.duration.toString())
        values.put(BaseColumns.COLUMN_MUSIC, data.music.toString())
        values.put(BaseColumns.COLUMN_IMAGES, data.images.toString())
        values.put(BaseColumns.COLUMN_IMAGES_SIZE, data.imagesSize)
        // LIKE treats % and _ in the identifier as wildcards, so one update can change several
        // rows; the identifier column itself is never changed.
        val selection = BaseColumns.COLUMN_IDENTIFIER + " LIKE ? "
        val selectionArgs = arrayOf(data.identifier)
        val count = sqLiteDatabase?.update(BaseColumns.TABLE_NAME, values, selection, selectionArgs)
        // update returns the number of rows changed, never -1, so zero matches still reports
        // success; a null database also reports success.
        if (count == -1) listener?.onFailed() else listener?.onSuccess()
    }

    /**
     * Delete data in database
     *
     * @param identifier [String] identifier of the draft.
     * @param listener [SQLiteDbListener]
     */
    fun delete(identifier: String?, listener: SQLiteDbListener?) {
        // Unlike update this matches exactly; a null identifier is sent as the text "null".
        val long = sqLiteDatabase?.delete(BaseColumns.TABLE_NAME, BaseColumns.COLUMN_IDENTIFIER + "=?", arrayOf(identifier.toString()))
        if (long == -1) listener?.onFailed() else listener?.onSuccess()
    }


    /**
     * delete all data in database
     */
    fun deleteAll() {
        try {
            // Clears rows but keeps the table and schema.
            sqLiteDatabase?.execSQL("DELETE FROM ${BaseColumns.TABLE_NAME}")
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Closes the database even on success, so open() must be called again before any other
            // method.
            sqLiteDatabase?.close()
        }
    }

    /**
     * fetch database as array list
     *
     * @return array list of [VideoDraftData]
     * @see [VideoDraftData]
     */
    fun fetch(): ArrayList<VideoDraftData> {
        val videoDraftList= ArrayList<VideoDraftData>()
        val projection = arrayOf(
            BaseColumns.COLUMN_IDENTIFIER , BaseColumns.COLUMN_THEME,
            BaseColumns.COLUMN_FRAME, BaseColumns.COLUMN_DURATION,
            BaseColumns.COLUMN_MUSIC,BaseColumns.COLUMN_IMAGES,
            BaseColumns.COLUMN_IMAGES_SIZE,
        )
        // Drafts are ordered by theme text, descending, not by insertion order or id.
        val sortOrder = BaseColumns.COLUMN_THEME + " DESC"
        // Throws if open() has not been called, since the database is asserted non-null.
        val cursor = sqLiteDatabase!!.query(BaseColumns.TABLE_NAME, projection, null, null, null, null, sortOrder)

        while (cursor.moveToNext()) {
            val identifier = cursor.getString(cursor.getColumnIndex(BaseColumns.COLUMN_IDENTIFIER))
            val theme =  cursor.getString(cursor.getColumnIndex(BaseColumns.COLUMN_THEME))
            val frame =  cursor.getString(cursor.getColumnIndex(BaseColumns.COLUMN_FRAME))
            val duration =  cursor.getString(cursor.getColumnIndex(BaseColumns.COLUMN_DURATION))
            val music =  cursor.getString(cursor.getColumnIndex(BaseColumns.COLUMN_MUSIC))
            val images =  cursor.getString(cursor.getColumnIndex(BaseColumns.COLUMN_IMAGES))
            val imagesSize =  cursor.getInt(cursor.getColumnIndex(BaseColumns.COLUMN_IMAGES_SIZE))

            videoDraftList.add(VideoDraftData(identifier,theme,frame,duration,music,images,imagesSize))
        }

        cursor.close()
        return videoDraftList
    }

    /**
     * fetch a single draft by its identifier
     * @param videoId video identifier
     * @return the matching [VideoDraftData], or a default one holding only [videoId] if none is stored
     * @see [VideoDraftData]
     */
    fun fetchBy(videoId:String?): VideoDraftData {
        // When no row matches, the returned object keeps videoId and an empty theme, with other
        // strings null and imagesSize 0.
        var identifier: String? = videoId
        var theme: String? = ""
        var frame: String? = null
        var duration: String? = null
        var music: String? = null
        var images: String? = null
        var imagesSize: Int = 0

        //create cursor to read the database file..
        val cursor = sqLiteDatabase!!.rawQuery("SELECT * FROM ${BaseColumns.TABLE_NAME} WHERE ${BaseColumns.COLUMN_IDENTIFIER} = ?", arrayOf(videoId))

        // Only the first match is read; duplicate identifiers after it are ignored.
        if (cursor.moveToFirst()){
            identifier = cursor.getString(cursor.getColumnIndex(BaseColumns.COLUMN_IDENTIFIER))
            theme = cursor.getString(cursor.getColumnIndex(BaseColumns.COLUMN_THEME))
            frame = cursor.getString(cursor.getColumnIndex(BaseColumns.COLUMN_FRAME))
            duration = cursor.getString(cursor.getColumnIndex(BaseColumns.COLUMN_DURATION))
            music = cursor.getString(cursor.getColumnIndex(BaseColumns.COLUMN_MUSIC))
            images = cursor.getString(cursor.getColumnIndex(BaseColumns.COLUMN_IMAGES))
            imagesSize = cursor.getInt(cursor.getColumnIndex(BaseColumns.COLUMN_IMAGES_SIZE))
        }
        //return VideoDraftData object
        cursor.close()
        return VideoDraftData(identifier,theme,frame,duration,music,images,imagesSize)
    }

    /**
     * check database is empty
     *
     * @return [Boolean]
     */
    fun isEmpty(): Boolean {
        return size() == 0
    }

    /**
     * check database is not empty
     *
     * @return [Boolean]
     */
    fun isNotEmpty(): Boolean {
        return size() != 0
    }

    /**
     * open database unless it is open, to check for a draft (Home's create button)
     */
    fun getDraftInfo(): VideoDraftDbManager = if (sqLiteDatabase?.isOpen == true) this else open()

    /**
     * check a draft is stored
     */
    fun hasDraft(): Boolean = isNotEmpty()

    /**
     * get size of database
     *
     * @return [Int] size of database
     */
    fun size(): Int {
        // Reads and builds every row just to count them, so isEmpty and isNotEmpty cost a full
        // fetch.
        return fetch().size
    }

}
