/*
 * Checks that drawable ids in this player package resolve to the expected entry names, and that
 * img_play loads as a drawable.
 */
package com.telriro.videoplayer

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class PlayerResourcesTest {
    @Test
    fun handKeptPlayerIdsNameTheAppDrawables() {
        val res = ApplicationProvider.getApplicationContext<Application>().resources
        // getResourceEntryName returns the name of whatever resource an id points at, so a wrong
        // id fails here.
        assertEquals("convert_icon", res.getResourceEntryName(R.drawable.convert_icon))
        assertEquals("lock_open", res.getResourceEntryName(R.drawable.lock_open))
        assertNotNull(res.getDrawable(R.drawable.img_play, null))
    }
}
