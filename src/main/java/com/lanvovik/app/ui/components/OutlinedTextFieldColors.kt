package com.lanvovik.app.ui.components

import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * The outlined-field colours call the screens make, which material3 1.3 no longer has: one
 * container colour for focused and unfocused states.
 */
@Composable
fun TextFieldDefaults.outlinedTextFieldColors(
    containerColor: Color,
    cursorColor: Color,
    focusedBorderColor: Color,
    unfocusedBorderColor: Color,
): TextFieldColors = OutlinedTextFieldDefaults.colors(
    focusedContainerColor = containerColor,
    unfocusedContainerColor = containerColor,
    cursorColor = cursorColor,
    focusedBorderColor = focusedBorderColor,
    unfocusedBorderColor = unfocusedBorderColor,
)
