package com.lanvovik.app.data.network.instagram_downloader_api.repo

import com.lanvovik.app.data.network.instagram_downloader_api.api_interface.InstagramApiService
import com.lanvovik.app.model.InstagramModel
import javax.inject.Inject
import retrofit2.Retrofit

/**
 * Pass-through to the Instagram endpoint of the backend; request exceptions reach the caller.
 */
class ApiRepository @Inject constructor(retrofit: Retrofit) {
    private val apiService = retrofit.create(InstagramApiService::class.java)

    suspend fun postInstagramUrl(model: InstagramModel) = apiService.postInstagramUrl(model)
}
