/*
 * Checks that OnboardingPagerAdapter adds a page only when it is given an ad object.
 */
package com.lanvovik.app.ui.activities

import android.app.Application
import androidx.fragment.app.FragmentActivity
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.lanvovik.app.ui.activities.guidance.OnboardingPagerAdapter
import com.lanvovik.app.ui.fragments.OnBoardingAdFragment
import com.lanvovik.app.ui.fragments.OnBoardingDownloadFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class OnboardingPagesTest {

    @Test
    fun theAdPageIsShownOnlyWithAnAd() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Without an ad there are 3 pages and page 1 is the download page; any non-null object,
        // here Any(), gives 4 pages with the ad page at index 1.
        val noAd = OnboardingPagerAdapter(activity, null)
        assertEquals(3, noAd.itemCount)
        assertTrue(noAd.createFragment(1) is OnBoardingDownloadFragment)

        val withAd = OnboardingPagerAdapter(activity, Any())
        assertEquals(4, withAd.itemCount)
        assertTrue(withAd.createFragment(1) is OnBoardingAdFragment)
    }
}
