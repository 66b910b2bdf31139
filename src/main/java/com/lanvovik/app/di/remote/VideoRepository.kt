package com.lanvovik.app.di.remote

import com.lanvovik.app.model.DownloadResult

/**
 * Looks up the downloadable videos of a page URL, one call per platform.
 */
interface VideoRepository {
    suspend fun downloadGenericVideo(url: String): DownloadResult
    suspend fun downloadTiktokVideo(url: String): DownloadResult
    suspend fun downloadFacebookVideo(url: String): DownloadResult
    suspend fun downloadLinkedInVideo(url: String): DownloadResult
    suspend fun downloadInstagramVideo(url: String): DownloadResult
}
