/*
 * Shows the subscription screen inside a full-size Scaffold. The background is DARK_BLACK when
 * theme is true and white otherwise, and the subscription draws its own UI inside the scaffold's
 * content padding.
 */
package com.lanvovik.app.ui.activities.subscription

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.lanvovik.app.ui.theme.DARK_BLACK

class SubscriptionScreenContent(
    private val theme: Boolean,
    private val subscription: Subscription
) {

    /**
     * Using the instance as a function emits the screen, so it has to be called from a
     * composition.
     */
    @Composable
    operator fun invoke() {

        Scaffold(
            modifier = Modifier
                .fillMaxSize()
                .background(if (theme) DARK_BLACK else Color.White)
        ) { paddingValues ->

            subscription.ShowUI(theme, modifier = Modifier.padding(paddingValues))

            // With enabled = false this handler never intercepts back presses, so the action is
            // never invoked while disabled.
            BackHandler(enabled = false, onBack = ShowUiCrossClick(subscription))
        }
    }
}
