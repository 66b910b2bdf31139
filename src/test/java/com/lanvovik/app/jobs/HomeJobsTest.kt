package com.lanvovik.app.jobs

import android.Manifest
import android.app.Application
import android.content.Intent
import android.net.ConnectivityManager
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.TextView
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.lanvovik.app.admob_utils.interstitial.DownloadInterstitial
import com.lanvovik.app.ui.activities.allscreens.ExitActivity
import com.lanvovik.app.ui.activities.allscreens.HomeActivity
import com.lanvovik.app.utils.Const
import com.lanvovik.app.videodownloader.R
import com.lanvovik.backend.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.net.URI

@RunWith(AndroidJUnit4::class)
class HomeJobsTest {
    @get:Rule(order = 0)
    val tmp = TemporaryFolder()

    /** The remote config's answer: the downloader's native-ad flag is on when Home fetches it. */
    @get:Rule(order = 0)
    val flagOn = object : ExternalResource() {
        override fun before() { Firebase.remoteConfig.setDefaultsAsync(mapOf("key_downloader_video_banner" to true)) }
    }

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<HomeActivity>()

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private var server: BackendServer? = null

    @Before
    fun online() {
        shadowOf(app).grantPermissions(
            Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.POST_NOTIFICATIONS
        )
        rule.runOnUiThread { rule.activity.onNetworkAvailable() }
        rule.waitForIdle()
    }

    @After
    fun stopServer() {
        server?.stop()
        forgetDownloadAd()
        Const.isUserSubscribe = false
    }

    private fun startServer() {
        server = startBackend(tmp.newFolder("media"))
    }

    private fun pasteAndDownload(url: String) {
        rule.onNode(hasSetTextAction()).performTextReplacement(url)
        rule.onNodeWithText("Download").performClick()
        rule.waitForIdle()
    }

    private fun awaitText(text: String) = rule.waitUntil(10_000) {
        rule.onAllNodesWithTextCount(text) > 0
    }

    private fun androidx.compose.ui.test.junit4.AndroidComposeTestRule<*, *>.onAllNodesWithTextCount(text: String) =
        onAllNodes(androidx.compose.ui.test.hasText(text)).fetchSemanticsNodes().size

    /** J5: a page URL the backend answers opens the info sheet with its qualities and the quality native ad. */
    @Test
    fun pastedUrlShowsServerQualities() {
        startServer()
        pasteAndDownload("https://www.example.com/videos/clip1?ref=share")
        awaitText("720p (HD)")
        val windows = ReflectionHelpers.getField<List<View>>(WindowManagerGlobal.getInstance(), "mViews")
        assertEquals(listOf("Test ad headline"), (windows - rule.activity.window.decorView).flatMap(::nativeAdHeadlines))
    }

    /** J5 mistakes: a YouTube link is refused; an unknown page and a down server give their messages. */
    @Test
    fun youtubeUnknownLinkAndServerDownGiveMessages() {
        pasteAndDownload("https://www.youtube.com/watch?v=1")
        assertEquals("Youtube Video Download is not allowed", ShadowToast.getTextOfLatestToast())
        pasteAndDownload("https://www.example.com/videos/clip1")
        rule.waitUntil(10_000) { ShadowToast.getTextOfLatestToast() == "Failed to connect. Check your internet Connection." }
        startServer()
        pasteAndDownload("https://www.example.com/videos/unknown")
        rule.waitUntil(10_000) { ShadowToast.getTextOfLatestToast() == "No video found for this link." }
    }

    /** J23: the update check at start finds no update and starts nothing; J22: back opens the exit screen (No returns). */
    @Test
    fun noUpdateStartsNothingAndBackOpensExit() {
        val shadow = shadowOf(rule.activity)
        assertNull(shadow.nextStartedActivity)
        rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
        val exit = shadow.nextStartedActivity
        assertEquals(ExitActivity::class.java.name, exit.component?.className)
        val exitScreen = Robolectric.buildActivity(ExitActivity::class.java, exit).setup()
        val exitActivity = exitScreen.get()
        rule.waitForIdle()
        assertEquals(listOf("Test ad headline"), nativeAdHeadlines(exitActivity.window.decorView))
        rule.onNodeWithText("No").performClick()
        assertTrue(exitActivity.isFinishing)
        Const.isUserSubscribe = true
        val subscriber = Robolectric.buildActivity(ExitActivity::class.java, exit).setup()
        rule.waitForIdle()
        assertEquals(emptyList<String>(), nativeAdHeadlines(subscriber.get().window.decorView))
        // Left open, their compositions keep later tests from idling.
        exitScreen.close()
        subscriber.close()
    }

    /** J24: losing the network shows the toast and the internet dialog, whose button opens Wi-Fi settings. */
    @Test
    fun offlineShowsInternetDialog() {
        val callbacks = shadowOf(app.getSystemService(ConnectivityManager::class.java)).networkCallbacks
        val network = app.getSystemService(ConnectivityManager::class.java).activeNetwork!!
        rule.runOnUiThread { callbacks.forEach { it.onLosing(network, 0); it.onLost(network) } }
        rule.waitUntil(5_000) { rule.onAllNodesWithTextCount(app.getString(R.string.please_check_your_internet)) > 0 }
        assertEquals("Please Check Your Internet", ShadowToast.getTextOfLatestToast())
        rule.onNodeWithText(app.getString(R.string.settings)).performClick()
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(rule.activity).nextStartedActivity.action)
    }
}

/** Serves [media] with one page folder clip1/720p.mp4 (made by ffmpeg) on the api_base_url port. */
internal fun startBackend(media: File): BackendServer {
    val clip = File(media, "clip1/720p.mp4").apply { parentFile!!.mkdirs() }
    val process = ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=size=64x64:rate=10:duration=1", clip.path)
        .inheritIO().start()
    assertEquals(0, process.waitFor())
    val port = URI(ApplicationProvider.getApplicationContext<Application>().getString(R.string.api_base_url)).port
    // Other test runs on this machine may hold the port for a moment.
    repeat(30) { runCatching { return BackendServer.start(media.toPath(), port) }; Thread.sleep(1000) }
    return BackendServer.start(media.toPath(), port)
}

/** Headlines of the native ads drawn under [view]. */
internal fun nativeAdHeadlines(view: View): List<String> = when (view) {
    is NativeAdView -> listOf((view.headlineView as TextView).text.toString())
    is ViewGroup -> (0 until view.childCount).flatMap { nativeAdHeadlines(view.getChildAt(it)) }
    else -> emptyList()
}

/** The download ad preloaded by the Home screens is static: later tests expect none loaded. */
internal fun forgetDownloadAd() {
    DownloadInterstitial.downloadInterstitialAd = null
    DownloadInterstitial.isDownloadInterLoading = false
}
