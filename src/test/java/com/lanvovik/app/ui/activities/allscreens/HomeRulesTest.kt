/*
 * Checks how links are sorted by platform: getPlatform maps a URL to a tile name, and
 * ClipboardMonitor rejects a copied YouTube link but takes a TikTok one, then can be cleared.
 */
package com.lanvovik.app.ui.activities.allscreens

import android.app.Application
import android.content.ClipData
import android.content.ClipboardManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.lanvovik.app.utils.ClipboardMonitor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class HomeRulesTest {

    @Test
    fun urlGivesItsPlatformTile() {
        assertEquals("Facebook", getPlatform("https://fb.watch/abc/"))
        assertEquals("Instagram", getPlatform("https://www.instagram.com/reel/x/"))
        assertEquals("LinkedIn", getPlatform("https://www.linkedin.com/posts/x"))
        assertEquals("TikTok", getPlatform("https://vt.tiktok.com/x/"))
        // A URL with no matching tile gives an empty string.
        assertEquals("", getPlatform("https://www.youtube.com/watch?v=1"))
    }

    @Test
    fun clipboardMonitorTakesOnlySupportedLinks() {
        val context: Application = ApplicationProvider.getApplicationContext()
        val clipboard = context.getSystemService(ClipboardManager::class.java)
        val monitor = ClipboardMonitor(context)
        // Each copy replaces the clip, asks the monitor to read it, then advances the main looper
        // by 1 s so that any work it posted runs before the check.
        fun copy(text: String) {
            clipboard.setPrimaryClip(ClipData.newPlainText("link", text))
            monitor.checkForUrl()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        }

        copy("https://www.youtube.com/watch?v=1")
        assertEquals("", monitor.link.value)

        // The spaces around the link are trimmed before it is stored.
        copy("  https://www.tiktok.com/@a/video/1 ")
        assertEquals("https://www.tiktok.com/@a/video/1", monitor.link.value)

        monitor.neutralize()
        assertEquals("", monitor.link.value)
    }
}
