/*
 * Shows a tappable clear icon only while the field holds text, and a tap passes an empty
 * TextFieldValue to the change callback.
 */
package com.lanvovik.app.ui.activities.allscreens

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.TextFieldValue
import com.lanvovik.app.videodownloader.R

class ClearInputButton(
 private val value: TextFieldValue,
 private val onValueChange: (TextFieldValue) -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        if (value.text.isNotEmpty()) {
            Image(
                painter = painterResource(R.drawable.ic_clear_input),
                contentDescription = null, // Decorative
                modifier = Modifier.clickable(onClick = remember(onValueChange) { { onValueChange(TextFieldValue("")) } }),
            )
        }
    }
}
