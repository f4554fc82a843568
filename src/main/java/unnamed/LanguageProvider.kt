/*
 * Each call rebuilds the map and reads the display names from string resources. The linked map
 * keeps keys 0 and 1 in insertion order.
 */
package unnamed

import android.app.Activity
import com.garlevan.imagestovideo.R

/**
 * The languages the app has fonts and strings for, by list position: each entry maps the
 * language's own name to its code (the code is what LocaleManager applies).
 */
object LanguageProvider {
    /**
     * Each inner map holds exactly one name-to-code pair.
     */
    fun getLanguages(activity: Activity): LinkedHashMap<Int, HashMap<String, String>> = linkedMapOf(
        0 to hashMapOf(activity.getString(R.string.language_english) to "en"),
        1 to hashMapOf(activity.getString(R.string.language_arabic) to "ar")
    )
}
