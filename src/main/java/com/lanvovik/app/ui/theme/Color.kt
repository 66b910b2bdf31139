/*
 * Fixed colours shared by the theme and the screens; every value has alpha FF, so all are fully
 * opaque.
 */
package com.lanvovik.app.ui.theme

import androidx.compose.ui.graphics.Color

// Brand pink, the accent the player controls and slider already use.
val primaryColor = Color(0xFFFF4386)
val secondaryColor = Color(0xFF8E3DFF)
val secondaryVariantColor = Color(0xFFFFEEF4)
val lightPink = Color(0xFFFFD6E5)
/**
 * An alias, not a copy of the value: changing primaryColor changes progressColor too.
 */
val progressColor = primaryColor

val DARK_BLACK = Color(0xFF121212)
val LIGHT_BLACK = Color(0xFF1E1E1E)
val whiteColor = Color(0xFFFFFFFF)
val GREY_COLOR = Color(0xFF8C8C8C)

val TEXT_FIELD_COLOR_DARK = Color(0xFF2A2A2A)
val TEXT_FIELD_WHITE_COLOR_DARK = Color(0xFFB3B3B3)

val Language_NATIVE_BG_Color = Color(0xFFF2F2F2)
val Language_Card_Color = Color(0xFFFFF4F8)

val SUBSCRIPTION_CARD_TEXT_COLOR = Color(0xFF9E9E9E)
val SUBSCRIPTION_CARD_GREY_NIGHT_MENU = Color(0xFF2C2C2C)
