package com.lanvovik.app.model

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.downloader.Status

/**
 * Most fields are var, so equals and hashCode change as progress updates.
 */
data class DownloadTask(
    var downloadId: Int = -1,
    var videoId: Int = 0,
    val videoTitle: String? = "",
    val videoDownloadURL: String? = "",
    var progress: Float = 0.0f,
    var progressText: String = "",
    var totalBytes: String = "0.0 MB",
    var originalUrl: String = "",
    var downloadStatus: Status = Status.DOWNLOADING
) {
    /** Flipped by the row's pause and resume; being state, the row redraws when it flips. */
    var paused by mutableStateOf(false)
}
