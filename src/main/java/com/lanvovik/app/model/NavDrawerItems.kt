/*
 * Describes one drawer entry; only its title can be reassigned after construction.
 */
package com.lanvovik.app.model

data class NavDrawerItems(
    var title: String,
    val selectedIcon: Int,
    val route: String
)
