/*
 * Pairs a menu label with an integer icon value; data-class equality compares both.
 */
package com.lanvovik.app.model

data class PopUpMenuItem(
    val label: String,
    val icon: Int
)
