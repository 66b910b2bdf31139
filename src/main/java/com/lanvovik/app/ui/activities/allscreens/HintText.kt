/*
 * Composable hint that shows the given string in the given color and is limited to a single line.
 */
package com.lanvovik.app.ui.activities.allscreens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

class HintText(
    private val hint: String,
    private val hintTextColor: Color,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(
            text = hint,
            color = hintTextColor,
            maxLines = 1,
        )
    }
}
