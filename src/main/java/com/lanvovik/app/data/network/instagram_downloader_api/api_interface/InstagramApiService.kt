package com.lanvovik.app.data.network.instagram_downloader_api.api_interface

import com.lanvovik.app.data.network.instagram_downloader_api.model.InstagramResponse
import com.lanvovik.app.model.InstagramModel
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface InstagramApiService {
    /**
     * Sends the post's page URL; the answer holds the URL of its video file.
     */
    @POST("api/instagram")
    suspend fun postInstagramUrl(@Body model: InstagramModel): Response<InstagramResponse>
}
