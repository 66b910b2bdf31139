package com.lanvovik.app.utils

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import javax.inject.Inject

/**
 * Holds the dark-theme flag the screens draw with, starting from the stored preference, and the
 * loading flag of the language screen's native ad.
 */
@HiltViewModel
class ThemeViewModel @Inject constructor(private val prefManager: PrefManager) : ViewModel() {

    private val darkTheme = MutableStateFlow(prefManager.themeDark)
    private val darkThemeEnabled = mutableStateOf(prefManager.themeDark)
    private var currentTheme by mutableStateOf(prefManager.themeDark)
    private val languageNativeLoading = MutableStateFlow(true)

    /** The flag screens theme themselves with; it changes on [setTheme] and [setDarkTheme]. */
    val theme: Boolean
        get() = currentTheme

    fun isDarkTheme(): StateFlow<Boolean> = darkTheme.asStateFlow()

    /** The Settings switch state; writing it directly does not change the theme. */
    fun isDarkThemeEnabled(): MutableState<Boolean> = darkThemeEnabled

    fun setTheme(isDark: Boolean) {
        currentTheme = isDark
        darkTheme.value = isDark
    }

    fun setDarkTheme(isDark: Boolean) {
        darkThemeEnabled.value = isDark
        setTheme(isDark)
    }

    fun getThemeFromPref(): Boolean = prefManager.themeDark

    /** Re-reads the stored preference, e.g. on return from Settings. */
    fun applyTheme() {
        setDarkTheme(getThemeFromPref())
    }

    fun isLanguageNativeLoading(): StateFlow<Boolean> = languageNativeLoading.asStateFlow()

    fun setLanguageAdLoading(isLoading: Boolean) {
        languageNativeLoading.value = isLoading
    }
}
