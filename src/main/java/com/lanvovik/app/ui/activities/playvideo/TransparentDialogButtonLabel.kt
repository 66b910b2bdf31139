/*
 * Renders the transparent dialog's button text in bold black 14sp. The text is read from a shared
 * MutableState, so the label updates when another holder changes it.
 */
package com.lanvovik.app.ui.activities.playvideo

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/** Button label for the transparent dialog. */
class TransparentDialogButtonLabel(
    private val buttonText: MutableState<String>
) {
    /**
     * Reading buttonText.value during composition subscribes this label to changes of that state.
     */
    @Composable
    operator fun invoke(scope: RowScope) {
        Text(
            text = buttonText.value,
            color = Color.Black,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
