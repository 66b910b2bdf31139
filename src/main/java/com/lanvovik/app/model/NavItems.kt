/*
 * Holds a route and title with separate Compose vector icons for unselected and selected states.
 */
package com.lanvovik.app.model

import androidx.compose.ui.graphics.vector.ImageVector

data class NavItems(
    val title: String,
    val unselectedIcon: ImageVector,
    val selectedIcon: ImageVector,
    val route: String
)
