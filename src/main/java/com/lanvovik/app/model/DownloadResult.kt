package com.lanvovik.app.model

/**
 * What a di.remote.VideoRepository lookup gives: the downloadable videos of a page, or a message
 * the screens can show.
 */
sealed class DownloadResult {
    data class Success(val downloadVideoModel: ArrayList<DownloadVideoModel>) : DownloadResult()
    data class Failure(val error: String) : DownloadResult()
}
