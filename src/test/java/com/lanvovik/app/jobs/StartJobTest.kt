package com.lanvovik.app.jobs

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.lanvovik.app.VideoDownloader
import com.lanvovik.app.ui.activities.language.ChangeLanguage
import com.lanvovik.app.ui.activities.splash.IntroActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(AndroidJUnit4::class)
class StartJobTest {
    @Test
    fun newUserGoesFromSplashToLanguage() {
        val app = ApplicationProvider.getApplicationContext<VideoDownloader>()
        val activity = Robolectric.buildActivity(IntroActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(ChangeLanguage::class.java.name, next.component?.className)
    }
}
