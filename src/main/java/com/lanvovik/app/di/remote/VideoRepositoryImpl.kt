/*
 * Builds one GET per lookup, with the page URL and a fixed platform name as query parameters. It
 * runs the call blocking on Dispatchers.IO and parses the JSON body with Gson into a private reply
 * type. The five public methods differ only in the platform name they pass.
 */
package com.lanvovik.app.di.remote

import com.google.gson.Gson
import com.lanvovik.app.di.module.apiBaseUrl
import com.lanvovik.app.model.DownloadResult
import com.lanvovik.app.model.DownloadVideoModel
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Asks the backend's api/video-info for the videos of a page URL. An HTTP error, an answer with no
 * videos and a failed connection all become a Failure with a message for the user.
 */
class VideoRepositoryImpl @Inject constructor(
    private val okHttpClient: OkHttpClient
) : VideoRepository {

    /**
     * Gson fills these fields by name; a field missing from the reply stays null.
     */
    private class VideoInfoResponse(val videos: List<DownloadVideoModel>?, val error: String?)

    private val gson = Gson()

    override suspend fun downloadGenericVideo(url: String) = videoInfo(url, "generic")
    override suspend fun downloadTiktokVideo(url: String) = videoInfo(url, "tiktok")
    override suspend fun downloadFacebookVideo(url: String) = videoInfo(url, "facebook")
    override suspend fun downloadLinkedInVideo(url: String) = videoInfo(url, "linkedin")
    override suspend fun downloadInstagramVideo(url: String) = videoInfo(url, "instagram")

    /**
     * withContext(Dispatchers.IO) lets execute() block a worker thread instead of the caller's.
     */
    private suspend fun videoInfo(url: String, platform: String): DownloadResult =
        withContext(Dispatchers.IO) {
            /**
             * addQueryParameter percent-encodes the page URL, so its own ? and & characters don't
             * split this request's query.
             */
            val requestUrl = apiBaseUrl().toHttpUrl().newBuilder()
                .addPathSegments("api/video-info")
                .addQueryParameter("url", url)
                .addQueryParameter("platform", platform)
                .build()
            try {
                // use closes the response, freeing the connection, on every path out of the block.
                okHttpClient.newCall(Request.Builder().url(requestUrl).build()).execute().use {
                    // runCatching turns an unparsable or empty body into null, so an error page in
                    // HTML still reaches the status check.
                    val info = runCatching {
                        gson.fromJson(it.body?.string(), VideoInfoResponse::class.java)
                    }.getOrNull()
                    val videos = info?.videos
                    when {
                        // Status is checked first. A 404 with {"error":"Private"} gives
                        // Failure("Private"), and one with no readable body gives "Server error
                        // 404".
                        !it.isSuccessful -> DownloadResult.Failure(info?.error ?: "Server error ${it.code}")
                        // Only reached for a 2xx reply; an empty list and a missing videos field
                        // both give NO_VIDEO.
                        videos.isNullOrEmpty() -> DownloadResult.Failure(NO_VIDEO)
                        else -> DownloadResult.Success(ArrayList(videos))
                    }
                }
            } catch (e: IOException) {
                // Only IOException, such as a timeout or no network, becomes NO_CONNECTION; other
                // exceptions reach the caller.
                DownloadResult.Failure(NO_CONNECTION)
            }
        }

    private companion object {
        const val NO_VIDEO = "No video found for this link."
        const val NO_CONNECTION = "Failed to connect. Check your internet Connection."
    }
}
