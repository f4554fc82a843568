/*
 * Wraps one private SharedPreferences file, named after this class, with typed read and write
 * helpers. The context is held statically, so initialize must run before with() or any
 * constructor. Each instance opens the file when it is constructed and throws NullPointerException
 * if the context is missing. Writes use commit and block until saved, while both clear methods use
 * apply and finish in the background.
 */
package com.garlevan.imagestovideo.prefs

import android.content.Context
import android.content.SharedPreferences

/**
 * Class PrefsHelper [ Helper for utility Shared Preferences ]
 *
 */

class PrefsHelper {
    
    companion object {
        private const val DEFAULT_BOOLEAN_VALUE = false
        private val DEFAULT_STRING_VALUE = null
        private const val DEFAULT_INT_VALUE = 0
        private var context: Context? = null

        fun initialize(ctx: Context) {
            context = ctx
        }

        fun with(): PrefsHelper {
            return PrefsHelper()
        }
    }

    /**
     * Set from the getter below during construction; that getter has no backing field, so the
     * declaration order here does not matter.
     */
    private val preference: SharedPreferences = defaultPreference

    private fun getPrefEditor(): SharedPreferences.Editor {
        return preference.edit()
    }

    private val defaultPreference: SharedPreferences
        get() {
            return context!!.getSharedPreferences(
                PrefsHelper::class.java.canonicalName,
                Context.MODE_PRIVATE
            )
        }

    fun clearPreference()  {
            preference.edit().clear().apply()
    }

    fun clearPreference(stateKey: String?)  {
        getPrefEditor().remove(stateKey).apply()
    }

    fun writeBoolean(stateKey: String?, state: Boolean) {
        getPrefEditor().putBoolean(stateKey, state).commit()
    }

    fun readBoolean(stateKey: String?): Boolean {
        return preference.getBoolean(stateKey, DEFAULT_BOOLEAN_VALUE)
    }

    fun readBoolean(stateKey: String?, default: Boolean): Boolean {
        return preference.getBoolean(stateKey, default)
    }


    /**
     * Commits once per key instead of batching all keys in one editor.
     */
    fun writeBoolean(keys: Array<String>, state: Boolean) {
        for (key in keys) {
            getPrefEditor().putBoolean(key, state).commit()
        }
    }

    /**
     * Each pass overwrites ret, so the result is the last key's value, or false for an empty
     * array.
     */
    fun readBoolean(keys: Array<String>): Boolean {
        var ret = DEFAULT_BOOLEAN_VALUE
        for (key in keys) {
            ret = preference.getBoolean(key, DEFAULT_BOOLEAN_VALUE)
        }
        return ret
    }

    /**
     * Returns the raw stored object of any type, or null when the key is absent.
     */
    fun readAll(stateKey: String?): Any? {
        return preference.all[stateKey]
    }

    /**
     * Unset keys read as -0.0f.
     */
    fun readFloat(stateKey: String?): Float {
        return preference.getFloat(stateKey, -0.0f)
    }

    fun writeFloat(stateKey: String?, state: Float) {
        getPrefEditor().putFloat(
            stateKey, state
        ).commit()
    }

    fun writeInt(stateKey: String?, state: Int) {
        getPrefEditor().putInt(stateKey, state).commit()
    }

    fun readInt(stateKey: String?): Int {
        return preference.getInt(
            stateKey,
            DEFAULT_INT_VALUE
        )
    }

    fun writeLong(stateKey: String?, state: Long) {
        getPrefEditor().putLong(stateKey, state).commit()
    }

    fun readLong(stateKey: String?): Long {
        return preference.getLong(stateKey, 0)
    }

    fun readLong(stateKey: String?, default: Long): Long {
        return preference.getLong(stateKey, default)
    }


    fun writeString(stateKey: String?, data: String?) {
        getPrefEditor().putString(stateKey, data).commit()
    }

    fun readString(stateKey: String?): String? {
        return preference.getString(stateKey, DEFAULT_STRING_VALUE)
    }

    fun readString(stateKey: String?, default: String?): String? {
        return preference.getString(stateKey, default)
    }

}
