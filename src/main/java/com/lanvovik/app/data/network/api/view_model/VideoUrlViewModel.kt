/*
 * Exposes the video lists to the UI as a StateFlow and loads them through VideoRepository.
 * getVideos publishes a loading state, then fetches in viewModelScope. It then replaces that state
 * with either the three lists and success=true, or an error message and success=false.
 */
package com.lanvovik.app.data.network.api.view_model

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.lanvovik.app.data.network.api.repository.VideoRepository

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class VideoUrlViewModel @Inject constructor(private val repository: VideoRepository) : ViewModel() {
    /**
     * Starts with empty lists and success null, and stays that way until a fetch completes.
     */
    private val _videoUiState = MutableStateFlow(VideoUiState())
    val videoUiState: StateFlow<VideoUiState> = _videoUiState

    fun getVideos() {
        // Building a fresh state drops any lists or error from an earlier call while loading.
        _videoUiState.value = VideoUiState(loading = true)
        viewModelScope.launch {
            try {
                val response = repository.fetchVideos()

                _videoUiState.value = VideoUiState(
                    exitVideos = response.exitvideos,
                    proVideos = response.provideos,
                    freeVideos = response.freevideos,
                    success = true
                )
            } catch (e: Exception) {
                // Any exception thrown by the fetch ends up here, and the new state drops the
                // previous lists.
                _videoUiState.value =
                    VideoUiState(
                        error = "Failed to connect. Check your internet Connection.",
                        success = false
                    )
            }
        }
    }
}
