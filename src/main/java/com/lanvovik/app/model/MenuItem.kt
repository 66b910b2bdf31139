/*
 * Pairs an Int icon with a text label for one menu entry, compared by value.
 */
package com.lanvovik.app.model

data class MenuItem(
    val icon: Int,
    val text: String
)
