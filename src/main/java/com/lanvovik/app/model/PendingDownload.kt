/*
 * Ties an integer id to a download title and its URL; every field is read-only.
 */
package com.lanvovik.app.model

data class PendingDownload(
    val id: Int,
    val title: String,
    val url: String
)
