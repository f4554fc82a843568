/*
 * Persists one integer interval in the private "ad_count_pref" preferences file, reading 1 when
 * nothing is stored; writes use apply (commit = false), so they return before reaching disk.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences

import androidx.core.content.edit

class AdCountPrefs(val context: Context){


    val prefs: SharedPreferences by lazy { context.getSharedPreferences("ad_count_pref", Context.MODE_PRIVATE) }

    val intervalKey = "interval_key"

    var interval: Int
        get() = prefs.getInt(intervalKey,1)
        set(value) = prefs.edit(commit = false){
            putInt(intervalKey,value)
        }


    companion object FACTORY {

        fun create(context: Context): AdCountPrefs = AdCountPrefs(context)

    }
}
