package com.lanvovik.app.ui.activities.settings

import androidx.compose.runtime.Composable

/**
 * The body is empty, so calling this adds nothing to the composition.
 */
@Composable
fun GreetingPreview() {
}
