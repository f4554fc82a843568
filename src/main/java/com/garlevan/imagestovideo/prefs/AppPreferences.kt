/*
 * Exposes each stored app setting as a property whose getter and setter read and write one
 * PreferencesKeys entry through a PrefsHelper. Nothing is cached, so every get reads shared
 * preferences and every set writes straight through, and separate instances see the same values.
 * The PrefsHelper field is built in the constructor, so PrefsHelper.initialize must have run
 * before any AppPreferences is created.
 */
package com.garlevan.imagestovideo.prefs

import unnamed.TransitionEffect

@Suppress("SpellCheckingInspection")
class AppPreferences {
    /**
     * Each instance gets its own helper, but every helper opens the same preferences file through
     * PrefsHelper's static context, so this object holds no state of its own.
     */
    private val mPreferences: PrefsHelper = PrefsHelper.with()

    /**
     * Reads false for a key that was never written, so a fresh install reports false until true is
     * stored.
     */
    var isFirstAppStart: Boolean
        get() = mPreferences.readBoolean(PreferencesKeys.PREF_KEY_FIRST_START_APP)
        set(isFirst) {
            mPreferences.writeBoolean(
                PreferencesKeys.PREF_KEY_FIRST_START_APP,
                isFirst
            )
        }

    /**
     * Falls back to "en" when the key has never been written; LocaleManager reads this value to
     * choose the app locale.
     */
    var language: String?
        get() = mPreferences.readString(PreferencesKeys.KEY_APP_LANGUAGE, "en")
        set(language) {
            mPreferences.writeString(PreferencesKeys.KEY_APP_LANGUAGE, language)
        }

    /**
     * An unset key reads as 0, PrefsHelper's default int.
     */
    var languageSelected: Int
        get() = mPreferences.readInt(PreferencesKeys.KEY_APP_LANGUAGE_SELECTED)
        set(languageSelected) {
            mPreferences.writeInt(PreferencesKeys.KEY_APP_LANGUAGE_SELECTED, languageSelected)
        }

    /**
     * Null until something writes it, because the one-argument readString defaults to null.
     */
    var deviceUniqueId: String?
        get() = mPreferences.readString(PreferencesKeys.KEY_UNIQUE_ID)
        set(value) {
            mPreferences.writeString(PreferencesKeys.KEY_UNIQUE_ID, value)
        }

    /**
     * Defaults to "MAX" when no network has been stored.
     */
    var adsNetwork: String?
        get() = mPreferences.readString(
            PreferencesKeys.KEY_AD_NETWORK,
            "MAX"
        )
        set(network) {
            mPreferences.writeString(PreferencesKeys.KEY_AD_NETWORK, network)
        }

    var isEnableAds: Boolean
        get() = mPreferences.readBoolean(PreferencesKeys.PREF_KEY_IS_ENABLE_ADS)
        set(isAllowed) {
            mPreferences.writeBoolean(PreferencesKeys.PREF_KEY_IS_ENABLE_ADS, isAllowed)
        }

    /**
     * Defaults to 0; writeLong commits synchronously before the setter returns.
     */
    var currentInterval: Long
        get() = mPreferences.readLong(PreferencesKeys.KEY_CURRENT_INTERVAL, 0)
        set(newValue) = mPreferences.writeLong(PreferencesKeys.KEY_CURRENT_INTERVAL, newValue)

    /**
     * Defaults to 60 when never written.
     */
    var showAdInterval: Long
        get() = mPreferences.readLong(PreferencesKeys.KEY_AD_INTERSTITIAL_INTERVAL, 60)
        set(newValue) = mPreferences.writeLong(PreferencesKeys.KEY_AD_INTERSTITIAL_INTERVAL, newValue)

    /**
     * The default is the name produced by TransitionEffect.Shine.toString(), so renaming that entry
     * changes the default for users who never picked a theme.
     */
    var videoCurrentTheme: String?
        get() = mPreferences.readString(
            PreferencesKeys.KEY_VIDEO_CURRENT_THEME,
            TransitionEffect.Shine.toString()
        )
        set(themeName) {
            mPreferences.writeString(PreferencesKeys.KEY_VIDEO_CURRENT_THEME, themeName)
        }

    var isFcmPushNotification: Boolean
        get() = mPreferences.readBoolean(PreferencesKeys.KEY_FCM_PUSH_NOTIFICATIONS)
        set(value) {
            mPreferences.writeBoolean(PreferencesKeys.KEY_FCM_PUSH_NOTIFICATIONS, value)
        }

    var isExitAppNeverAskAgain: Boolean
        get() = mPreferences.readBoolean(PreferencesKeys.KEY_EXIT_APP_NEVER_ASK_AGAIN)
        set(value) {
            mPreferences.writeBoolean(PreferencesKeys.KEY_EXIT_APP_NEVER_ASK_AGAIN, value)
        }


    var isUserConfirmAgreement: Boolean
        get() = mPreferences.readBoolean(PreferencesKeys.KEY_USER_CONFIRM_AGREEMENT)
        set(value) {
            mPreferences.writeBoolean(PreferencesKeys.KEY_USER_CONFIRM_AGREEMENT, value)
        }

    var isThemeDarkMode: Boolean
        get() = mPreferences.readBoolean(PreferencesKeys.KEY_THEME_DARK_MODE)
        set(value) {
            mPreferences.writeBoolean(PreferencesKeys.KEY_THEME_DARK_MODE, value)
        }

    var isWelcomeCompleted: Boolean
        get() = mPreferences.readBoolean(PreferencesKeys.KEY_WELCOME_COMPLETED)
        set(value) {
            mPreferences.writeBoolean(PreferencesKeys.KEY_WELCOME_COMPLETED, value)
        }

    var isQuickSetupLanguage: Boolean
        get() = mPreferences.readBoolean(PreferencesKeys.PREF_KEY_QUICK_SETUP_LANGUAGE)
        set(value) {
            mPreferences.writeBoolean(PreferencesKeys.PREF_KEY_QUICK_SETUP_LANGUAGE, value)
        }

    /**
     * Unlike the other flags this one reads true when unset, so it stays true until false is
     * stored.
     */
    var hasWatermark: Boolean
        get() = mPreferences.readBoolean(PreferencesKeys.PREF_KEY_HAS_WATERMARK, true)
        set(isRemove) {
            mPreferences.writeBoolean(PreferencesKeys.PREF_KEY_HAS_WATERMARK, isRemove)
        }

    companion object {
        /**
         * Returns a new object on each call; values stay consistent because every read goes to the
         * same preferences file.
         */
        fun instance(): AppPreferences {
            return AppPreferences()
        }
    }
}
