/*
 * View model holding two state flows for the play screen. One is a delete-dialog visibility flag
 * that starts false. The other is the video resource, which stays in Resource.Loading until
 * setVideo publishes a Success.
 */
package com.lanvovik.app.ui.activities.playvideo

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class VideoPlayViewModel : ViewModel() {

    private val _showDeleteDialog = MutableStateFlow(false)
    val showDeleteDialog: StateFlow<Boolean> = _showDeleteDialog

    private val _videoState = MutableStateFlow<Resource<Video>>(Resource.Loading())
    val videoState: StateFlow<Resource<Video>> = _videoState

    fun setVideo(title: String, url: String) {
        _videoState.value = Resource.Success(Video(title, url))
    }

    data class Video(val title: String, val url: String)

    fun showDeleteDialog(value: Boolean){
        _showDeleteDialog.value = value
    }

}
