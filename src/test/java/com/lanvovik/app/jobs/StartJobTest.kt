/*
 * Robolectric tests of the app's start: splash routing for new and returning users, a splash
 * recreated mid-wait, the language screen saving Spanish, the intro tour, the subscription and
 * premium-videos purchase screens, and the app-open ad on returning to Home. Screens are built
 * through open, which records each controller so forgetPurchases can close the live ones and reset
 * purchases, the subscribed flag and the default locale. A purchase counts only after
 * BillingClient.recordPurchaseForTest, and prefs sets the flags screens read. Work posted from
 * background threads is reached by alternating short real sleeps with main-looper idling.
 */
package com.lanvovik.app.jobs

import android.content.Intent
import android.view.View
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.performScrollToIndex
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.android.billingclient.api.BillingClient
import com.lanvovik.app.VideoDownloader
import com.lanvovik.app.ui.activities.ActivityLoadingAppOpen
import com.lanvovik.app.ui.activities.allscreens.HomeActivity
import com.lanvovik.app.ui.activities.guidance.ActivityIntroApp
import com.lanvovik.app.ui.activities.language.ChangeLanguage
import com.lanvovik.app.ui.activities.splash.IntroActivity
import com.lanvovik.app.ui.activities.subscription.ActivityPurchaseForVideos
import com.lanvovik.app.ui.activities.subscription.Subscription
import com.lanvovik.app.utils.Const
import com.lanvovik.app.utils.PrefManager
import com.lanvovik.app.videodownloader.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import java.util.Locale
import java.util.concurrent.TimeUnit

@RunWith(AndroidJUnit4::class)
class StartJobTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<VideoDownloader>()
    /**
     * The same preferences the screens read and write; tests set flags through it before opening a
     * screen.
     */
    private val prefs = PrefManager(app)

    /** Screens a test opened; left open, their compositions keep later tests from idling. */
    private val opened = mutableListOf<ActivityController<*>>()

    private fun <T : android.app.Activity> open(type: Class<T>, intent: Intent? = null) =
        Robolectric.buildActivity(type, intent).setup().also { opened += it }

    @After
    fun forgetPurchases() {
        // Newest first, and only those still alive: tests that destroy a screen themselves are
        // skipped.
        opened.reversed().filterNot { it.get().isDestroyed }.forEach { it.close() }
        BillingClient.clearPurchasesForTest()
        Const.isUserSubscribe = false
        Locale.setDefault(Locale.ENGLISH)
    }

    /**
     * Pops the next started activity's class name, or null when nothing was started.
     */
    private fun next(activity: android.app.Activity) = shadowOf(activity).nextStartedActivity?.component?.className

    /** The splash posts its timer from a background thread once billing answers: the clock moves in steps. */
    private fun runSplash() = open(IntroActivity::class.java).get().also {
        // Up to 60 rounds while nothing has started: 20 ms of real time lets the billing thread
        // post, then a second of looper time runs the timer, so at most 60 s of splash clock.
        repeat(60) { _ -> if (shadowOf(it).peekNextStartedActivity() == null) { Thread.sleep(20); ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) } }
    }

    @Test
    fun newUserGoesFromSplashToLanguage() {
        val activity = runSplash()
        assertEquals(ChangeLanguage::class.java.name, next(activity))
    }

    /** J1: a splash turned (recreated) during its wait opens the next screen once. */
    @Test
    fun splashRecreatedDuringItsWaitOpensTheNextScreenOnce() {
        val splash = open(IntroActivity::class.java)
        // Ten 50 ms sleeps and 100 ms looper steps, about half a second, so the recreate lands
        // mid-wait.
        repeat(10) { Thread.sleep(50); ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS) }
        splash.recreate()
        repeat(40) { Thread.sleep(20); ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) }
        // Reads every start recorded across both splash instances until none is left;
        // ChangeLanguage must be the only one, started once.
        val started = generateSequence { shadowOf(app).nextStartedActivity }.map { it.component?.className }.toList()
        assertEquals(listOf(ChangeLanguage::class.java.name), started)
    }

    @Test
    fun unpaidReturningUserGoesFromSplashToSubscription() {
        // KEY_FIRST_TIME false makes the user a returning one; without it the splash goes to the
        // language screen.
        prefs.putBoolean("KEY_FIRST_TIME", false)
        val activity = runSplash()
        assertFalse(Const.isUserSubscribe)
        assertEquals(Subscription::class.java.name, next(activity))
    }

    @Test
    fun spanishChosenOnTheLanguageScreenIsSavedAndApplied() {
        // With IS_FROM_SPLASH set, the screen goes on to the tour after Continue.
        val intent = Intent(app, ChangeLanguage::class.java).putExtra(ChangeLanguage.IS_FROM_SPLASH, true)
        val activity = open(ChangeLanguage::class.java, intent).get()
        compose.onNodeWithText("Español").performClick()
        compose.onNodeWithText("Continue").performClick()
        assertEquals("es", prefs.getString("SELECTED_LANGUAGE", "en"))
        // The app's resources now answer in Spanish.
        assertEquals("Continuar", activity.getString(R.string.continue_text))
        assertEquals(ActivityIntroApp::class.java.name, next(activity))
    }

    @Test
    fun tourLeadsANewUserToSubscription() {
        val activity = open(ActivityIntroApp::class.java).get()
        // Five taps, each on Get Started once it is visible and on Next before that.
        repeat(5) {
            val started = activity.findViewById<View>(R.id.btnGetStarted)
            (if (started.visibility == View.VISIBLE) started else activity.findViewById(R.id.btnNext)).performClick()
            ShadowLooper.idleMainLooper()
        }
        assertTrue(activity.isFinishing)
        assertEquals(Subscription::class.java.name, next(activity))
    }

    @Test
    fun subscriptionClosesToHomeUnpaidAndUnlocksOnARecordedPurchase() {
        prefs.putBoolean("KEY_FIRST_TIME", false)
        val unpaid = open(Subscription::class.java)
        compose.onNodeWithContentDescription("close").performClick()
        assertFalse(Const.isUserSubscribe)
        assertEquals(HomeActivity::class.java.name, next(unpaid.get()))
        // Destroyed here, so the hook skips it, and the next open starts a fresh screen.
        unpaid.destroy()

        // From now on billing reports a yearly_1 purchase.
        BillingClient.recordPurchaseForTest("yearly_1")
        val buyer = open(Subscription::class.java).get()
        // The screen asks for its prices on a background thread, one plan at a time.
        repeat(50) { if (buyer.billingManagerSub.price[2].value == null) Thread.sleep(100); ShadowLooper.idleMainLooper() }
        // Scrolls the list to item 5 so the Continue button is composed and can be clicked.
        compose.onNode(hasScrollToIndexAction()).performScrollToIndex(5)
        compose.onNodeWithText("Continue").performClick()
        compose.waitForIdle()
        // After Compose settles, the looper runs what the purchase check posted.
        ShadowLooper.idleMainLooper()
        assertTrue(Const.isUserSubscribe)
        assertEquals(HomeActivity::class.java.name, next(buyer))
    }

    @Test
    fun premiumVideosPlanIsSetOnlyByARecordedPurchase() {
        fun buy(): ActivityPurchaseForVideos {
            val activity = open(ActivityPurchaseForVideos::class.java).get()
            ShadowLooper.idleMainLooper()
            // The weekly plan is preselected once prices arrive; the user picks the monthly one.
            activity.findViewById<View>(R.id.cardMonthlyPlan).performClick()
            activity.findViewById<View>(R.id.btnPurchase).performClick()
            ShadowLooper.idleMainLooper()
            return activity
        }
        // With no purchase recorded the flag stays false.
        buy()
        assertFalse(prefs.getBooleanValue("SUBSCRIPTION_PURCHASED", false))
        // Now billing reports videomonthly_1, so the second buy sets the flag and moves to Home.
        BillingClient.recordPurchaseForTest("videomonthly_1")
        val paid = buy()
        assertTrue(prefs.getBooleanValue("SUBSCRIPTION_PURCHASED", false))
        assertEquals(HomeActivity::class.java.name, next(paid))
    }

    /** J25: back to the app on Home, the loading screen starts, shows the app-open ad and finishes; a subscriber gets none. */
    @Test
    fun returningToHomeShowsTheAppOpenAdUnlessSubscribed() {
        // Robolectric creates a manifest provider on first use: touching androidx.startup's is the
        // host's part, which sets the process lifecycle going as Android does at process start.
        app.contentResolver.acquireContentProviderClient("${app.packageName}.androidx-startup")!!.close()
        // Up to 250 rounds of 20 ms until the application has built its app-open ad manager.
        repeat(250) { if (VideoDownloader.appOpenAdManagerOnResume == null) { Thread.sleep(20); ShadowLooper.idleMainLooper() } }
        val manager = VideoDownloader.appOpenAdManagerOnResume!!
        val home = open(HomeActivity::class.java)
        fun leaveAndReturn(): Intent? {
            // Backgrounding and returning: a second of looper time passes while Home is stopped.
            home.pause().stop()
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            home.start().resume()
            ShadowLooper.idleMainLooper()
            return shadowOf(home.get()).nextStartedActivity
        }
        // The first return must start the loading screen, with an ad ready.
        val loading = leaveAndReturn()!!
        assertEquals(ActivityLoadingAppOpen::class.java.name, loading.component?.className)
        assertTrue(manager.isAppOpenAdAvailable())
        val screen = open(ActivityLoadingAppOpen::class.java, loading)
        // Two seconds of looper time for the loading screen to show the ad and finish.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        // Shown and dismissed through the stand-in: the ad is spent and the screen finishes.
        assertFalse(manager.isAppOpenAdAvailable())
        assertTrue(screen.get().isFinishing)
        // Destroyed here so the hook does not close it again.
        screen.pause().stop().destroy()

        // As a subscriber, returning starts nothing and no new ad is loaded.
        Const.isUserSubscribe = true
        assertNull(leaveAndReturn())
        assertFalse(manager.isAppOpenAdAvailable())
    }
}
