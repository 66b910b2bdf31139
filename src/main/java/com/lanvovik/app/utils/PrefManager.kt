package com.lanvovik.app.utils

import android.content.Context
import android.content.SharedPreferences
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

/**
 * The app's settings, kept in one SharedPreferences file. Keys used by the callers:
 * SELECTED_LANGUAGE, KEY_FIRST_TIME, isFirstTimeVideo, isConsented, SUBSCRIPTION_PURCHASED,
 * first_time_app, and [KEY_THEME_DARK] behind [themeDark].
 */
class PrefManager @Inject constructor(@ApplicationContext context: Context) {

    private val preferences: SharedPreferences =
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)

    fun getBooleanValue(key: String, defaultValue: Boolean): Boolean =
        preferences.getBoolean(key, defaultValue)

    fun putBoolean(key: String, value: Boolean) {
        preferences.edit().putBoolean(key, value).apply()
    }

    fun getString(key: String, defaultValue: String): String =
        preferences.getString(key, defaultValue) ?: defaultValue

    fun putString(key: String, value: String) {
        preferences.edit().putString(key, value).apply()
    }

    /** Dark theme chosen in Settings; light until the user turns it on. */
    var themeDark: Boolean
        @JvmName("themeDarkValue") get() = getBooleanValue(KEY_THEME_DARK, false)
        set(value) = putBoolean(KEY_THEME_DARK, value)

    fun getThemeDark(): Boolean = themeDark

    companion object {
        const val PREF_NAME = "video_downloader_prefs"
        const val KEY_THEME_DARK = "theme_dark"
    }
}
