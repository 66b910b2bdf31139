/*
 * Injected wrapper that passes video fetches straight to VideoApiService, so any failure from the
 * call propagates to the caller.
 */
package com.lanvovik.app.data.network.api.repository

import com.lanvovik.app.data.network.api.api_interface.VideoApiService

import javax.inject.Inject

class VideoRepository @Inject constructor(
    private val apiService: VideoApiService
) {
    // This calls the interface function
    suspend fun fetchVideos() = apiService.getVideos()
}
