/*
 * Robolectric tests drive the app's screens through Compose semantics and classic views: Home
 * opening Settings and taking the dark theme, Settings rows and their intents, a prefilled
 * platform page fetching a clip and downloading the chosen quality, a downloaded video's share
 * menu, and MainActivity's bottom tabs. Activities start through ActivityScenario or Robolectric
 * controllers. The intents they start are recorded on shadows and read back, and are launched by
 * hand only when the next screen is needed. The empty compose rule attaches to whatever a test
 * launches, and the download test resets the statics it touches in its finally block.
 */
package com.lanvovik.app.jobs

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.TextView
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.lifecycle.Lifecycle
import com.lanvovik.app.ui.activities.allscreens.DownloadedActivity
import com.lanvovik.app.ui.activities.allscreens.HomeActivity
import com.lanvovik.app.ui.theme.DARK_BLACK
import org.robolectric.util.ReflectionHelpers
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.assertIsNotSelected
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.lanvovik.app.core.filemanger.TaskDaoImpl
import com.lanvovik.app.di.remote.VideoRepositoryImpl
import com.lanvovik.app.model.VideoModel
import com.lanvovik.app.ui.activities.home.MainActivity
import com.lanvovik.app.ui.activities.home.screen.VideoItemPopupMenuHandler
import com.lanvovik.app.ui.activities.links_screen.SocialLinksActivity
import com.lanvovik.app.ui.activities.playvideo.VideoPlayViewModel
import com.lanvovik.app.ui.activities.settings.SettingsActivity
import com.lanvovik.app.ui.viewmodels.DownloadViewModel
import com.lanvovik.app.utils.PrefManager
import com.lanvovik.app.videodownloader.R
import androidx.core.content.FileProvider
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

@RunWith(AndroidJUnit4::class)
class HomeScreensJobsTest {
    /**
     * Created empty, the rule owns no activity and queries whichever composition a test starts, so
     * every onNode call must follow a launch.
     */
    @get:Rule
    val rule = createEmptyComposeRule()

    @get:Rule
    val tmp = TemporaryFolder()

    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Starts [type], hands its scenario to [scenario] before anything else, then waits for Compose
     * to go idle; onActivity runs at once on the main thread, so activity is set before the !!
     * reads it.
     */
    private fun <A : Activity> launch(type: Class<A>, scenario: (ActivityScenario<A>) -> Unit = {}): A {
        var activity: A? = null
        ActivityScenario.launch(type).also(scenario).onActivity { activity = it }
        rule.waitForIdle()
        return activity!!
    }

    /** J19: Home's gear opens Settings, whose switch saves the dark theme; back on Home its body is drawn dark. */
    @Test
    fun themeSwitchDarkensHome() {
        var scenario: ActivityScenario<HomeActivity>? = null
        // The scenario is kept so Home can be paused and resumed once Settings closes.
        val home = launch(HomeActivity::class.java) { scenario = it }
        rule.runOnUiThread { home.onNetworkAvailable() }
        rule.onNodeWithContentDescription(app.getString(R.string.settings)).performClick()
        // The gear's click is only recorded on Home's shadow; launching that intent is what opens
        // Settings.
        val settings = ActivityScenario.launch<SettingsActivity>(shadowOf(home).nextStartedActivity)
        // onNode needs exactly one match, so the theme switch has to be the screen's only
        // toggleable node.
        rule.onNode(isToggleable()).performClick()
        rule.waitForIdle()
        assertTrue(PrefManager(app).themeDark)
        settings.close()
        // Pausing Home and resuming it again makes its resume path run with the dark theme already
        // saved.
        scenario!!.moveToState(Lifecycle.State.STARTED).moveToState(Lifecycle.State.RESUMED)
        rule.waitForIdle()
        // The first scrollable node is taken as Home's body, whose background must now be
        // DARK_BLACK.
        assertEquals(DARK_BLACK, backgroundBehind(rule.onAllNodes(hasScrollToIndexAction()).onFirst().fetchSemanticsNode()))
    }

    /** The colour drawn behind [node]: the background modifier nearest to it among its layout ancestors. */
    private fun backgroundBehind(node: SemanticsNode): Color? = generateSequence(node.layoutInfo) { it.parentInfo }
        .flatMap { it.getModifierInfo().asReversed() }.map { it.modifier }
        .firstOrNull { it.javaClass.simpleName == "BackgroundElement" }
        ?.let { Color(ReflectionHelpers.getField<Long>(it, "color").toULong()) }

    /** J20: each row starts its intent; J21: the revoke row runs the privacy options form, which dismisses. */
    @Test
    fun settingsRowsStartTheirIntents() {
        val activity = launch(SettingsActivity::class.java)
        val shadow = shadowOf(activity)
        // Clicks the row by its text and pops the intent it started; nextStartedActivity removes
        // what it returns, so each call sees only its own row's intent, or null.
        fun click(text: String): Intent {
            rule.onNodeWithText(text).performClick()
            rule.waitForIdle()
            return shadow.nextStartedActivity
        }
        val privacy = click("Privacy Policy")
        assertEquals(listOf(Intent.ACTION_VIEW, activity.getString(R.string.privacy_policy_url)), listOf(privacy.action, privacy.dataString))
        val mail = click("Feedback")
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("support@app.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!![0])
        // Only the store search prefix is checked, not the publisher after pub:.
        assertTrue(click("More Apps (Ad)").dataString!!.startsWith("market://search?q=pub:"))
        assertEquals("market://details?id=${activity.packageName}", click("Rate Us").dataString)
        // Revoke Consent starts no activity and leaves Settings running: the form is shown and
        // dismissed inside this screen.
        rule.onNodeWithText("Revoke Consent").performClick()
        rule.waitForIdle()
        assertEquals(null, shadow.nextStartedActivity)
        assertTrue(!activity.isFinishing)
    }

    /** J6: a platform page prefilled from its tile's extras fetches the page and shows the quality sheet; J7: the chosen quality is downloaded. */
    @Test
    fun platformPageShowsQualitySheetAndDownloadsTheChosenQuality() {
        val media = tmp.newFolder("media")
        val server = startBackend(media)
        // A copy of clip1's 720p file under a 480p name, so the page has two qualities to offer.
        File(media, "clip1/720p.mp4").copyTo(File(media, "clip1/480p.mp4"))
        try {
            shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.POST_NOTIFICATIONS)
            val intent = Intent(app, SocialLinksActivity::class.java)
                .putExtra("platform", "Facebook").putExtra("video_url", "https://www.facebook.com/videos/clip1/")
            val activity = Robolectric.buildActivity(SocialLinksActivity::class.java, intent).setup().get()
            activity.findViewById<android.view.View>(R.id.layoutDownloadBtn).performClick()
            var name: TextView? = null
            // Up to 500 rounds: drain the main looper, look for a showing dialog with a
            // description view, and if none, sleep 10 ms so the fetch on other threads can move;
            // return@repeat ends only the current round, and later rounds recheck while the dialog
            // stays up.
            repeat(500) {
                shadowOf(Looper.getMainLooper()).idle()
                name = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById(R.id.tvVideoDescription)
                if (name != null) return@repeat
                Thread.sleep(10)
            }
            assertEquals("clip1.mp4", name!!.text.toString())
            val sheet = ShadowDialog.getLatestDialog()
            // 480p starts checked, so choosing 720p shows that the user's pick, not the default,
            // reaches the download.
            assertTrue(sheet.findViewById<android.widget.RadioButton>(R.id.radio480).isChecked)
            sheet.findViewById<android.widget.RadioButton>(R.id.radio720).performClick()
            sheet.findViewById<android.view.View>(R.id.btnDownload).performClick()
            // Up to 50 steps of 100 ms, taken only while nothing has started yet: at most 5 s of
            // looper time for delays before DownloadedActivity is started.
            repeat(50) { if (shadowOf(activity).peekNextStartedActivity() == null) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
            assertEquals(DownloadedActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
            // downloadViewModel is static, so the queued URL is read without launching the screen.
            assertTrue(DownloadedActivity.downloadViewModel!!.downloadVideoUrl.value.videoDownloadURL.endsWith("clip1/720p.mp4"))
        } finally {
            server.stop()
            // Statics set along the download path are reset so later tests begin from nothing.
            forgetDownloadAd()
            DownloadedActivity.downloadViewModel = null
        }
    }

    /** J11: sharing a downloaded video from its row menu starts a send chooser with the FileProvider uri. */
    @Test
    fun rowMenuShareStartsChooserWithProviderUri() {
        // FileProvider keeps its roots from the first test of this JVM (another Robolectric folder).
        FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.let { (it.get(null) as MutableMap<*, *>).clear() }
        val file = File(app.filesDir, "a.mp4")
        file.writeBytes(byteArrayOf(1, 2, 3))
        val video = VideoModel(videoTitle = "a", videoPath = file.path)
        val registry = launch(MainActivity::class.java).activityResultRegistry
        // Action 1 is the share entry here, as the chooser asserts below require.
        VideoItemPopupMenuHandler(
            VideoPlayViewModel(), app, registry, video, DownloadViewModel(VideoRepositoryImpl(OkHttpClient()), TaskDaoImpl(app)),
            mutableStateOf(false), mutableStateOf("")
        ).invoke(1, video)
        // The chooser is read from the application's shadow; the handler holds app, not the
        // activity.
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        val uri = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        // The content scheme and packageName.provider authority mean the uri came from
        // FileProvider, not a plain file path.
        assertEquals(listOf("content", "${app.packageName}.provider"), listOf(uri.scheme, uri.authority))
    }

    /** J27: MainActivity opens and its bottom navigation switches tabs. */
    @Test
    fun mainBottomNavigationSwitchesTabs() {
        val activity = launch(MainActivity::class.java)
        rule.runOnUiThread { activity.onNetworkAvailable() }
        // Matching text and selectability together skips any plain label with the same words.
        val tab = { text: String -> rule.onNode(hasText(text) and isSelectable()) }
        tab(activity.getString(R.string.home)).assertIsSelected()
        // performClick returns the same node, so the assert checks the tab just tapped.
        tab(activity.getString(R.string.downloaded)).performClick().assertIsSelected()
        tab(activity.getString(R.string.convert)).performClick().assertIsSelected()
        // Tapping the other tabs cleared Home's selection.
        tab(activity.getString(R.string.home)).assertIsNotSelected()
    }
}
