// Pending: move to src/test/java/com/lanvovik/app/ui/activities/ once HomeActivity (issue9) is in the build;
// passes there (checked with a throwaway HomeActivity/VideoPlayerShortsActivity stand-in, not committed).
package com.lanvovik.app.ui.activities

import android.app.Application
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.performScrollToIndex
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.android.billingclient.api.BillingClient
import com.lanvovik.app.ui.activities.allscreens.HomeActivity
import com.lanvovik.app.ui.activities.guidance.ActivityIntroApp
import com.lanvovik.app.ui.activities.language.ChangeLanguage
import com.lanvovik.app.ui.activities.language.ContinueAction
import com.lanvovik.app.ui.activities.language.appLanguages
import com.lanvovik.app.ui.activities.subscription.Subscription
import com.lanvovik.app.ui.activities.subscription.showUiItems
import com.lanvovik.app.utils.Const
import com.lanvovik.app.utils.billing.BillingManagerSub
import com.lanvovik.app.videodownloader.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/**
 * Each test builds its activities with Robolectric and calls the language, billing and
 * subscription code directly instead of going through the full launch.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class StartFlowTest {

    @get:Rule
    val compose = createComposeRule()

    /**
     * Purchases recorded through the BillingClient test hooks and the global Const.isUserSubscribe
     * flag outlive a test, so both are reset after each one.
     */
    @After
    fun forgetPurchases() {
        BillingClient.clearPurchasesForTest()
        Const.isUserSubscribe = false
    }

    @Test
    fun continueSavesAndAppliesSpanishThenRoutesByFirstRun() {
        assertEquals(listOf("en", "es"), appLanguages.map { it.languageCode })
        // The activity is built without setup, so none of its lifecycle callbacks have run before
        // ContinueAction is invoked on it.
        val first = Robolectric.buildActivity(ChangeLanguage::class.java).get()
        // No KEY_FIRST_TIME is stored, so this counts as a first run, and after es is saved and
        // applied the next screen is ActivityIntroApp.
        ContinueAction(first, mutableStateOf("es")).invoke()
        assertEquals("es", first.prefManager.getString("SELECTED_LANGUAGE", "en"))
        // getString now returns the Spanish text, which shows the locale was applied to this
        // activity's resources as well as being stored.
        assertEquals("Continuar", first.getString(R.string.continue_text))
        assertEquals(ActivityIntroApp::class.java.name, shadowOf(first).nextStartedActivity.component?.className)

        val returning = Robolectric.buildActivity(ChangeLanguage::class.java).get()
        // Once the first run is marked done, the same action sends the user to HomeActivity
        // instead.
        returning.prefManager.putBoolean("KEY_FIRST_TIME", false)
        ContinueAction(returning, mutableStateOf("en")).invoke()
        assertEquals("Continue", returning.getString(R.string.continue_text))
        assertEquals(HomeActivity::class.java.name, shadowOf(returning).nextStartedActivity.component?.className)
    }

    @Test
    fun billingStaysUnpaidWithoutAPurchase() {
        val activity = Robolectric.buildActivity(android.app.Activity::class.java).get()
        var answer: Boolean? = null
        BillingManagerSub(activity, activity).verifyInApp { answer = it }
        // The answer arrives through the main looper, so the looper is idled before the check;
        // with no purchase recorded, the answer is false.
        ShadowLooper.idleMainLooper()
        assertEquals(false, answer)
        assertFalse(Const.isUserSubscribe)
    }

    @Test
    fun buyButtonBuysTheSelectedPlan() {
        val subscription = Robolectric.buildActivity(Subscription::class.java).get()
        val selected = mutableStateOf("yearly_1")
        // showUiItems adds the plan rows to a LazyColumn, and the selection starts on yearly_1, so
        // the click below has to change it.
        compose.setContent { LazyColumn { showUiItems(false, subscription, selected) } }
        subscription.allProductsList.forEachIndexed { i, id -> subscription.billingManagerSub.initPurchase(i, id) }
        compose.waitForIdle()
        // Only the monthly plan is bought; the yearly one answered last.
        BillingClient.recordPurchaseForTest("monthly_1")

        compose.onNodeWithText("Monthly").performClick()
        assertEquals("monthly_1", selected.value)
        // A LazyColumn composes only the rows in view, so it is scrolled to item 5 to bring the
        // Continue row into the tree before it is clicked.
        compose.onNode(hasScrollToIndexAction()).performScrollToIndex(5)
        compose.onNodeWithText("Continue").performClick()
        compose.waitForIdle()
        // Idling the looper lets the purchase flow finish: the recorded monthly_1 purchase marks
        // the user as subscribed and HomeActivity is started.
        ShadowLooper.idleMainLooper()
        assertTrue(Const.isUserSubscribe)
        assertEquals(HomeActivity::class.java.name, shadowOf(subscription).nextStartedActivity.component?.className)
    }
}
