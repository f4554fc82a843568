/*
 * Switches the app locale from a stored language code and returns a Context whose resources use
 * it. The language is persisted through AppPreferences and read back before it is applied, so
 * setLocale and localizedContext follow the last stored value. Each path also sets the JVM default
 * Locale and dereferences the context with !!, so a null context throws NullPointerException.
 */
package com.garlevan.imagestovideo.prefs

import android.annotation.TargetApi
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import com.garlevan.imagestovideo.util.LogDebug
import com.garlevan.imagestovideo.util.Utils
import java.util.ArrayList
import java.util.Locale
import kotlin.math.min

class LocaleManager(val context: Context?) {

    /**
     * The API 17+ branch returns a new configuration context, while the older branch changes the
     * existing resources and returns the same context.
     */
    fun setLanguage(language: String?): Context {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
            setLanguage17(language, context)
        } else {
            setLanguageLegacy(language, context)
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    fun setLanguage17(language: String?, context: Context?): Context {
        val resources: Resources = context!!.resources
        val config: Configuration = resources.configuration
        val locale = Locale(language.toString())
        Locale.setDefault(locale)
        config.setLocale(locale)
        return context.createConfigurationContext(config)
    }

    /**
     * Only the first two characters are used, so "en_US" becomes Locale("en"); a string shorter
     * than two characters makes substring throw StringIndexOutOfBoundsException.
     */
    private fun updateResources(context: Context?, language: String): Context {
        val langTag: String = language.substring(0,2)
        LogDebug.d(TAG, langTag)
        val locale = Locale(langTag)
        Locale.setDefault(locale)
        val resources: Resources = context!!.resources
        // Changes a copy of the configuration and pushes it into the existing resources, so the
        // current context changes too.
        val configuration = Configuration(resources.configuration)
        configuration.locale = locale
        resources.updateConfiguration(configuration, resources.displayMetrics)

        // On newer platforms it also sets layout direction from the locale, so right-to-left
        // languages mirror the layout.
        if (Utils.isAtLeastVersion(Build.VERSION_CODES.JELLY_BEAN_MR1)){
            configuration.setLocale(locale)
            configuration.setLayoutDirection(locale)
            return context.createConfigurationContext(configuration) // return of newer SDK above Build.VERSION_CODES.JELLY_BEAN_MR1
        }
        return context
    }
    fun setLanguageLegacy(language: String?, context: Context?): Context {
        val rs = context!!.resources
        val dm = rs.displayMetrics
        val conf = rs.configuration
        conf.locale = Locale(language.toString())
        Locale.setDefault(conf.locale)
        rs.updateConfiguration(conf, dm)
        return context
     }

    /**
     * Apply changes to real Time & the app through Settings
     * New Locale ID Language
     */
    fun setNewLocaleWithChange(lang: String): Context {
        // Persists first, so updateResources applies the value read back from preferences.
        persistLanguage(lang)
        return updateResources(context, getLanguage().toString())
    }

    /**
     * change Locale ID Language without change theme app language to new Language
     */
    fun setNewLocaleWithoutChange(lang: String) {
        // Only stores the language; the current resources keep their locale until setLocale or
        // localizedContext runs.
        persistLanguage(lang)
    }

    /**
     * set new language
     */
    private fun persistLanguage(language: String?) { // Added changes to prefs of application
        AppPreferences.instance().language = language.toString()
    }

    /**
     * get language application is checked 'en' or 'ar' etc...
     */
    fun getLanguage(): String? {
        return AppPreferences.instance().language
    }

    /**
     * Apply the stored language to the context
     */
    fun setLocale(): Context {
        return updateResources(context, getLanguage().toString())
    }

    /**
     * Computed on every access, so each read reapplies the stored language and builds a fresh
     * context.
     */
    val localizedContext: Context
        get() = setLocale()

    companion object {
        val TAG: String = LocaleManager::class.java.name
        private fun splitToNChar(text: String, size: Int): Array<String> {
            val parts: MutableList<String> = ArrayList()
            val length = text.length
            var i = 0
            while (i < length) {
                parts.add(text.substring(i, min(length, i + size)))
                i += size
            }
            return parts.toTypedArray()
        }

        /**
         * get Locale => Language ID
         */
        fun getLocale(res: Resources): Locale {
            val config: Configuration = res.configuration
            // From API 24 the configuration holds a locale list, and its first entry is the
            // primary locale.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) config.locales.get(0) else config.locale
        }
    }

}
