/*
 * Holds home-screen UI flags as StateFlows: the exit dialogue's visibility, which only this class
 * can change, and publicly writable flags for connectivity, banner and advertisement loading,
 * clearing text, and the entered link with its validity.
 */
package com.lanvovik.app.ui.viewmodels

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class HomeViewModel: ViewModel() {

    private val _exitDialogVisible = MutableStateFlow<Boolean>(false)
    val exitDialogVisible: StateFlow<Boolean>
        get() = _exitDialogVisible

    fun showExitDialog(visible:Boolean) {
        _exitDialogVisible.value = visible
    }

    val internetAvailable = MutableStateFlow(false)
    val isBannerLoading = MutableStateFlow(true)
    val isLoadingAdvertisement = MutableStateFlow(true)
    val isLoadBanner = MutableStateFlow(false)
    val clearText = MutableStateFlow(false)
    val isValidText = MutableStateFlow(false)
    val enteredText = MutableStateFlow("")

    /**
     * Validity is set before the text is stored, so an observer of enteredText reads isValidText
     * already updated.
     */
    fun checkUrl(text:String){
        isValidText.value = isValidUrl(text)
        enteredText.value = text
    }

    /**
     * Returns false only for empty text, because the last clause accepts any non-empty string
     * whatever host it names.
     */
    private fun isValidUrl(text:String):Boolean{
        return text.contains("https://www.tiktok.com") || text.contains("https://vt.tiktok.com") || text.contains("https://www.facebook.com") || text.contains("https://www.fb.watch") || text.contains(
            "https://fb.watch"
        ) || text.contains("https://www.linkedin.com") || text.contains("https://www.instagram.com") || text.isNotEmpty()

    }


}
