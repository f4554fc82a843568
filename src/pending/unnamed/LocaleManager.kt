/*
 * Builds a Context whose resources use the saved language. localizedContext reads the language
 * from preferences and passes it, with the base context, to createLocalizedContext, which also
 * changes the JVM default locale.
 */
package unnamed

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

internal class LocaleManager(private val baseContext: Context?) {

    companion object {
        private val TAG = LocaleManager::class.java.name

         fun getLanguage(): String {
            return LocaleSettings.preferences().language()
        }
    }


    fun localizedContext(): Context? {
        val language = getLanguage()
        return createLocalizedContext(baseContext, language)
    }

    /**
     * Applies the locale of [language] to the resources of [ctx].
     *
     * @return the Context that uses the locale
     */
    fun createLocalizedContext(ctx: Context?, language: String): Context {

        var locale: Locale
        // Only the first two characters are used, e.g. "en-US" gives "en"; a shorter string
        // throws.
        val lang = language.substring(0, 2)
        Logger.verbose(TAG, lang)
        locale = Locale(lang)
        Locale.setDefault(locale)

        var context: Context = ctx!!
        var res = context.resources
        val config = Configuration(res.configuration)
        config.locale = locale
        res.updateConfiguration(config, res.displayMetrics)

        // Below API 17 the original context is returned, with its resources updated in place.
        if (PackageChecker.isApiLevelAtLeast(17)) {
            config.setLocale(locale)
            config.setLayoutDirection(locale)
            context = context.createConfigurationContext(config)
        }

        return context
    }


}
