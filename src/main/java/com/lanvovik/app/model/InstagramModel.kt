/*
 * Wraps a single url string; as a data class it compares by value.
 */
package com.lanvovik.app.model

data class InstagramModel(
    val url : String,
)
