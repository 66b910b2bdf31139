/*
 * Fills the whole screen with a Material3 Surface coloured from the status-bar colour state and
 * puts ActivityContent inside it; reading the state here recomposes the surface when the colour
 * changes.
 */
package com.lanvovik.app.ui.activities.home

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

class SurfaceContent(
    private val statusBarColor: MutableState<Color>,
    private val activity: MainActivity
) {
    @Composable
    operator fun invoke() {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = statusBarColor.value,
            content = { ActivityContent(activity)() }
        )
    }
}
