/*
 * Covers the utils layer without any screen: PrefManager defaults and persistence,
 * ThemeViewModel's switch against the stored preference, size strings, listing videos from a
 * folder, and the intents started for rating, mail and app settings.
 */
package com.lanvovik.app.utils

import android.app.Activity
import android.app.Application
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class FoundationTest {

    @get:Rule
    val tmp = TemporaryFolder()

    private val context: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun prefManagerDefaultsAndRoundTrip() {
        // On a fresh store each getter returns its default: en, first run true, light theme and no
        // subscription.
        val pref = PrefManager(context)
        assertEquals("en", pref.getString("SELECTED_LANGUAGE", "en"))
        assertTrue(pref.getBooleanValue("KEY_FIRST_TIME", true))
        assertFalse(pref.getThemeDark())
        assertFalse(isSubscriptionPurchased(pref))

        pref.putString("SELECTED_LANGUAGE", "es")
        pref.putBoolean("SUBSCRIPTION_PURCHASED", true)
        pref.themeDark = true
        // A second instance reads the same stored values.
        val again = PrefManager(context)
        assertEquals("es", again.getString("SELECTED_LANGUAGE", "en"))
        // isSubscriptionPurchased turns true once SUBSCRIPTION_PURCHASED is stored as true.
        assertTrue(isSubscriptionPurchased(again))
        assertTrue(again.getThemeDark())
    }

    @Test
    fun themeViewModelFollowsSwitchAndStoredPreference() {
        val pref = PrefManager(context)
        pref.themeDark = true
        // The view model starts from the stored preference, which is dark here.
        val vm = ThemeViewModel(pref)
        assertTrue(vm.isDarkTheme().value)
        assertTrue(vm.theme)

        vm.setDarkTheme(false)
        assertFalse(vm.isDarkTheme().value)
        assertFalse(vm.isDarkThemeEnabled().value)
        assertFalse(vm.theme)

        // applyTheme goes back to what Settings stored.
        vm.applyTheme()
        assertTrue(vm.isDarkTheme().value)
        assertTrue(vm.isDarkThemeEnabled().value)
    }

    @Test
    fun sizeAndProgressStrings() {
        // 1_572_864 is 1.5 × 1_048_576, so sizes are binary megabytes shown with two decimals;
        // 10_485_760 is exactly 10 MB, and the progress line joins the two values with a slash.
        assertEquals("1.50 MB", Utils.getBytesToMBString(1_572_864))
        assertEquals("1.50 MB/10.00 MB", Utils.getProgressDisplayLine(1_572_864, 10_485_760))
    }

    @Test
    fun fetchVideosListsOnlyVideosNewestFirst() {
        val dir = tmp.newFolder("VideoDownloader")
        // The modification times make new.MKV (2_000_000) sort before old.mp4 (1_000_000); the
        // uppercase MKV extension still counts as video, while the .mp3 and .txt files are left
        // out.
        val old = File(dir, "old.mp4").apply { writeBytes(ByteArray(2048)); setLastModified(1_000_000L) }
        File(dir, "new.MKV").apply { writeBytes(ByteArray(10)); setLastModified(2_000_000L) }
        File(dir, "song.mp3").writeText("audio")
        File(dir, "notes.txt").writeText("x")

        val videos = Utils.fetchVideosFromDirectory(context, dir)
        assertEquals(listOf("new.MKV", "old.mp4"), videos.map { it.videoTitle })
        assertEquals(old.absolutePath, videos[1].videoPath)
        // 2048 bytes is 2 × 1024, shown as 2.00 KB.
        assertEquals("2.00 KB", videos[1].videoSize)
        // A folder that does not exist gives an empty list rather than an error.
        assertTrue(Utils.fetchVideosFromDirectory(context, File(dir, "missing")).isEmpty())
    }

    @Test
    fun settingsLinksStartTheMatchingIntents() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // nextStartedActivity hands back the started intents one at a time, in order, so each
        // check reads the intent from the call just before it.
        val shadow = shadowOf(activity)

        activity.openPlayStoreForRating()
        val rate = shadow.nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, rate.action)
        // The rating link opens the store's market URI for this package.
        assertEquals("market://details?id=${activity.packageName}", rate.dataString)

        activity.sendEmail("support@app.example", "Feedback")
        val mail = shadow.nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        // The mail intent carries only the mailto: scheme, and the address travels in EXTRA_EMAIL
        // as a one-item array.
        assertEquals("mailto:", mail.dataString)
        assertEquals("support@app.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.single())

        openAppSettings(activity)
        val settings = shadow.nextStartedActivity
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:${activity.packageName}", settings.dataString)
    }
}
