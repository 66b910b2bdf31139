/*
 * Watches the clipboard for links from a fixed set of video sites and publishes the newest one
 * through a StateFlow. Each checkForUrl call cancels any pending check and schedules a fresh read
 * of the primary clip one second later on the main thread. A matching first item is trimmed and
 * written to link, and neutralize clears link back to an empty string.
 */
package com.lanvovik.app.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.lanvovik.app.ui.activities.home.screen.logger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class ClipboardMonitor(context: Context) {

    private val clipboardManager =
        context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    private val handler = Handler(Looper.getMainLooper())
    private val _link = MutableStateFlow("")
    val link: StateFlow<String> = _link.asStateFlow()

    private var previousUrl = ""

    fun checkForUrl() {
        logger("Function Called")

        // Dropping every pending callback collapses rapid calls into a single read, 1000 ms after
        // the last call.
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed({
            val clipboardData: ClipData? = clipboardManager.primaryClip
            if (clipboardData != null && clipboardData.itemCount > 0) {
                logger("inside if")
                val currentUrl = clipboardData.getItemAt(0).text?.toString()
                if (currentUrl != null && isValidUrl(currentUrl)) {
                    // StateFlow ignores a value equal to its current one, so copying the same link
                    // twice emits once unless neutralize reset it in between.
                    if (previousUrl.trim() == currentUrl.trim()) return@postDelayed
                    _link.value = currentUrl.trim()
                    logger("data posted: $currentUrl")
                } else {
                    logger("data was null")
                }
            } else {
                logger("Inside else")
            }
        }, 1000)
    }

    // Accepts only links from the supported video platforms
    private fun isValidUrl(url: String): Boolean {
        return url.contains("https://www.tiktok.com") ||
                url.contains("https://vt.tiktok.com") ||
                url.contains("https://www.facebook.com") ||
                url.contains("https://www.fb.watch") ||
                url.contains("https://fb.watch") ||
                url.contains("https://www.linkedin.com") ||
                url.contains("https://www.instagram.com")
    }

    fun neutralize() {
        _link.value = ""
    }
}
