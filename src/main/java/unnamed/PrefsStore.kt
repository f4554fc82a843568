/*
 * Typed reads and writes over one private SharedPreferences file named after this class. The
 * companion's init must receive a Context before any instance is built, because construction opens
 * the file. Each getInstance call builds a new store.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences

class PrefsStore {
    private val preferences: SharedPreferences

    /**
     * Edits from here need an explicit commit or apply, unlike the put methods below.
     */
    fun edit() = preferences.edit()

    /**
     * Missing keys read as false, 0 or null, depending on the getter.
     */
    fun getBoolean(key: String?): Boolean = preferences.getBoolean(key, false)

    fun getBooleanOrDefault(key: String?, default: Boolean): Boolean = preferences.getBoolean(key, default)

    fun getInt(key: String?): Int = preferences.getInt(key, 0)

    fun getString(key: String?): String? = preferences.getString(key, null)

    fun getStringOrDefault(key: String?, default: String?): String? = preferences.getString(key, default)

    fun createPreferences(): SharedPreferences {
        val prefContext = appContext
        val prefFilename = PrefsStore::class.java.canonicalName

        // Throws NullPointerException if init has not run yet.
        return prefContext!!.getSharedPreferences(prefFilename, Context.MODE_PRIVATE)
    }

    fun putBoolean(key: String?, value: Boolean) {
        // commit writes synchronously, and its success flag is dropped.
        edit().putBoolean(key, value).commit()
    }

    fun putInt(key: String?, value: Int) {
        edit().putInt(key, value).commit()
    }

    fun putString(key: String?, value: String?) {
        edit().putString(key, value).commit()
    }

    companion object {
        /**
         * Context used to open the preferences file
         */
        @SuppressLint("StaticFieldLeak")
        private var appContext: Context? = null

        fun init(ctx: Context) {
            appContext = ctx
        }

        fun getInstance() = PrefsStore()
    }

    /**
     * Runs on every construction, so the Context must already be set.
     */
    init {
        this.preferences = this.createPreferences()
    }
}
