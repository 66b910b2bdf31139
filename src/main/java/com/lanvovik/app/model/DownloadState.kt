/*
 * Holds one of four download states: Failure carries an error message, Success a list of videos.
 */
package com.lanvovik.app.model

sealed class DownloadState {
    data object Empty : DownloadState()
    data object Loading : DownloadState()
    data class Failure(val error:String) : DownloadState()
    data class Success(val downloadVideoModel: ArrayList<DownloadVideoModel>) : DownloadState()
}
