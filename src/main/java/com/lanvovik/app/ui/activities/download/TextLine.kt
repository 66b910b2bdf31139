/*
 * Shows one line of 12sp text in the heading style with 10dp padding on every side, white when the
 * theme is dark and black otherwise.
 */
package com.lanvovik.app.ui.activities.download

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.lanvovik.app.utils.headingTextStyle
import com.lanvovik.app.utils.RegularTextView

@Composable
fun TextLine(text: String, isDarkTheme: Boolean) {
    // The caller picks the colour by passing isDarkTheme; nothing here reads the current theme.
    RegularTextView(
        modifier = Modifier.padding(10.dp), text = text,
        color = if (isDarkTheme) {
            Color.White
        } else {
            Color.Black
        }, fontSize = 12.sp, textStyle = headingTextStyle
    )
}
