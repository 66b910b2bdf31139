package com.lanvovik.app.run

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.lanvovik.app.ui.activities.splash.IntroActivity
import com.lanvovik.app.videodownloader.R
import com.lanvovik.backend.BackendServer
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.nio.file.Files
import java.util.concurrent.TimeUnit

/**
 * Runs the app the way a new user meets it, under Robolectric: the backend server of stubs/ on
 * the api_base_url port, then IntroActivity from the manifest, the splash on the paused clock,
 * and each screen reached after it (language, tour, subscription, home). For each screen it prints
 * the activity and the texts it shows. Not part of the normal test run; see README "Run the app".
 */
@RunWith(AndroidJUnit4::class)
class RunApp {
    @get:Rule
    val compose = createEmptyComposeRule()

    private var current: ActivityController<out Activity>? = null

    @Test
    fun newUserFromSplashToHome() {
        val server = BackendServer.start(Files.createTempDirectory("media"), 8089)
        try {
            var activity = open(Intent().setClassName("com.lanvovik.app.videodownloader", IntroActivity::class.java.name))
            ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS)
            activity = follow(activity) // language
            compose.onNodeWithText(activity.getString(R.string.continue_text)).performClick()
            activity = follow(activity) // tour
            activity.findViewById<View>(R.id.tvSkip).performClick()
            activity = follow(activity) // subscription
            compose.onNodeWithContentDescription("close").performClick()
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
            follow(activity) // home
        } finally {
            server.stop()
        }
    }

    private fun open(intent: Intent): Activity {
        current?.pause()?.stop()?.destroy()
        val controller = Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent)
        current = controller
        val activity = controller.setup().get()
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        goOnline(activity)
        println("== ${activity.javaClass.simpleName}")
        println(texts(activity).joinToString(" | ", prefix = "   "))
        return activity
    }

    /**
     * The host's part: Android calls onAvailable on a network callback as it is registered, while
     * Robolectric does not. The run gives the active network a validated Wi-Fi capability and
     * delivers onAvailable to the registered callbacks, then waits for the screen to hear of it.
     */
    private fun goOnline(activity: Activity) {
        val connectivity = activity.getSystemService(ConnectivityManager::class.java)
        val network = connectivity.activeNetwork ?: return
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivity).setNetworkCapabilities(network, capabilities)
        shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(network) }
        repeat(20) { Thread.sleep(50); ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS) }
    }

    private fun follow(from: Activity): Activity {
        val next = shadowOf(from).nextStartedActivity ?: error("${from.javaClass.simpleName} started no screen")
        return open(next)
    }

    private fun texts(activity: Activity): List<String> {
        val composeTexts = runCatching { // a screen of plain views has no compose hierarchy
            compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text), useUnmergedTree = true)
                .fetchSemanticsNodes().flatMap { node -> node.config[SemanticsProperties.Text].map { it.text } }
        }.getOrDefault(emptyList())
        return composeTexts + viewTexts(activity.window.decorView)
    }

    private fun viewTexts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { viewTexts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
