package com.lanvovik.app.data.network.instagram_downloader_api.model

/**
 * Empty before a request and after the sheet is dismissed; Success carries the video's download
 * URL. Error is an answer without a video, Exception a request that failed.
 */
sealed class ApiState {
    data object Empty : ApiState()
    data object Loading : ApiState()
    data class Success(val videoUrl: String) : ApiState()
    data object Error : ApiState()
    data object Exception : ApiState()
}
