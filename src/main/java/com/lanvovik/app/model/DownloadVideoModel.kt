/*
 * Plain data for one downloadable video variant, with its quality, thumbnail and orgURL.
 */
package com.lanvovik.app.model

data class DownloadVideoModel(
    val videoName: String,
    val videoDownloadURL: String,
    val videoQuality: String,
    val videoThumbnail: String,
    val orgURL: String
)
