/*
 * Checks that AdsViewModel, built on HomeVideoRepo over the shared FirebaseRemoteConfig instance,
 * emits exactly one map carrying the admob_full_native_video_screen default. The default is set
 * before the view model exists, the main looper is idled so posted values reach the observer, and
 * finally clears the defaults because the instance outlives the test.
 */
package com.lanvovik.app.data.network.remote_config

import android.app.Application
import android.os.Looper
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.lanvovik.app.data.network.remote_config.repo.HomeVideoRepo
import com.lanvovik.app.data.network.remote_config.viewmodel.AdsViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class AdsViewModelTest {
    @Test
    fun adsControlCarriesTheRemoteConfigSwitch() {
        val config = FirebaseRemoteConfig.getInstance()
        config.setDefaultsAsync(mapOf("admob_full_native_video_screen" to true))
        try {
            val seen = mutableListOf<Map<String, Boolean?>>()
            AdsViewModel(HomeVideoRepo(config)).adsControl.observeForever { seen += it }
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(listOf(mapOf("admob_full_native_video_screen" to true)), seen)
        } finally {
            config.setDefaultsAsync(emptyMap())
        }
    }
}
