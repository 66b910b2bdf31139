/*
 * Declares a Retrofit GET to api/videos that suspends until the VideoResponse arrives.
 */
package com.lanvovik.app.data.network.api.api_interface

import com.lanvovik.app.data.network.api.model.VideoResponse

import retrofit2.http.GET

interface VideoApiService {
    @GET("api/videos")
    suspend fun getVideos(): VideoResponse
}
