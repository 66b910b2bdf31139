/*
 * Holds download URL, file name and source URL, each defaulting to empty, so it can be built
 * without arguments.
 */
package com.lanvovik.app.model

data class VideoDownloadInfo(
    val videoDownloadURL: String = "",
    val videoDownloadName: String = "",
    val originalUrl: String = ""
)
