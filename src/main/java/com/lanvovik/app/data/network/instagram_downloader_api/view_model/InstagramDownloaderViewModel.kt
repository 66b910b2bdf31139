/*
 * Turns a pasted Instagram link into a video download URL through the backend and publishes
 * progress as an ApiState flow. postInstagramUrl sets Loading at once, then replaces it with
 * Success, Error or Exception when the request ends. updateDownloadState puts the flow back to
 * Empty.
 */
package com.lanvovik.app.data.network.instagram_downloader_api.view_model

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvovik.app.data.network.instagram_downloader_api.model.ApiState
import com.lanvovik.app.data.network.instagram_downloader_api.repo.ApiRepository
import com.lanvovik.app.model.InstagramModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class InstagramDownloaderViewModel @Inject constructor(
    private val repository: ApiRepository
) : ViewModel() {
    private val _apiState = MutableStateFlow<ApiState>(ApiState.Empty)
    val apiState: StateFlow<ApiState> = _apiState

    fun postInstagramUrl(url: String) {
        // Set before launching, so collectors see Loading even if the request fails at once.
        _apiState.value = ApiState.Loading
        viewModelScope.launch {
            _apiState.value = try {
                val response = repository.postInstagramUrl(InstagramModel(url))
                val videoUrl = response.body()?.url
                // A 2xx reply whose url is empty or missing still counts as Error; for example, a
                // body of {"url":""} gives Error.
                if (response.isSuccessful && !videoUrl.isNullOrEmpty()) {
                    ApiState.Success(videoUrl)
                } else {
                    ApiState.Error
                }
            } catch (e: Exception) {
                // Request failures end here rather than in Error, so screens can tell a failed
                // call from an answer without a video.
                ApiState.Exception
            }
        }
    }

    fun updateDownloadState() {
        _apiState.value = ApiState.Empty
    }
}
