/*
 * Holds the string keys under which AppPreferences stores each setting in the PrefsHelper
 * preferences file.
 */
package com.garlevan.imagestovideo.prefs

/**
 * [PreferencesKeys]
 *
 * @category Constants value to persist shared preferences
 *
 */

object PreferencesKeys {
    const val PREF_KEY_FIRST_START_APP = "PREF_KEY_FIRST_START_APP"
    const val KEY_APP_LANGUAGE = "KEY_APP_LANGUAGE"
    const val KEY_APP_LANGUAGE_SELECTED = "KEY_APP_LANGUAGE_SELECTED"
    const val KEY_AD_NETWORK = "KEY_AD_NETWORK"
    const val PREF_KEY_IS_ENABLE_ADS = "PREF_KEY_IS_ENABLE_ADS"
    /**
     * Several constant names differ from their stored strings, as this one does; changing a string
     * leaves data saved under the old key unread.
     */
    const val KEY_UNIQUE_ID = "KEY_PREF_UNIQUE_ID"
    const val KEY_CURRENT_INTERVAL = "KEY_CURRENT_INTERVAL"
    const val KEY_AD_INTERSTITIAL_INTERVAL = "KEY_AD_INTERSTITIAL_INTERVAL"
    const val KEY_FCM_PUSH_NOTIFICATIONS = "KEY_NOTIFICATIONS"
    const val KEY_EXIT_APP_NEVER_ASK_AGAIN = "KEY_EXIT_APP_NEVER_ASK_AGAIN"
    const val KEY_THEME_DARK_MODE = "KEY_THEME_DARK_MODE"
    const val KEY_VIDEO_CURRENT_THEME = "KEY_VIDEO_CURRENT_THEME"
    const val KEY_USER_CONFIRM_AGREEMENT = "KEY_USER_CONFIRM_AGREEMENT"
    const val PREF_KEY_QUICK_SETUP_LANGUAGE = "PREF_KEY_QUICK_SETUP_LANGUAGE"
    const val KEY_WELCOME_COMPLETED = "KEY_WELCOME_COMPLETED"
    /**
     * Read by AppPreferences.hasWatermark with a default of true.
     */
    const val PREF_KEY_HAS_WATERMARK = "PREF_KEY_REMOVE_WATERMARK"
}
