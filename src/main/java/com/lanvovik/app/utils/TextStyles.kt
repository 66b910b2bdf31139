/*
 * Shared Compose text styles at three weights and sizes (bold 18 sp, medium 15 sp, normal 13 sp),
 * and a horizontal gradient brush running from the theme's primary color to its secondary color.
 */
package com.lanvovik.app.utils

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.lanvovik.app.ui.theme.primaryColor
import com.lanvovik.app.ui.theme.secondaryColor

val headingTextStyle = TextStyle(fontWeight = FontWeight.Bold, fontSize = 18.sp)

val mediumTextStyle = TextStyle(fontWeight = FontWeight.Medium, fontSize = 15.sp)

val regularText = TextStyle(fontWeight = FontWeight.Normal, fontSize = 13.sp)

/** The app's accent gradient (buttons, highlights). */
val gradientColor: Brush = Brush.horizontalGradient(listOf(primaryColor, secondaryColor))
