package com.lanvovik.app.data.network.instagram_downloader_api.model

/**
 * The backend's answer to an Instagram post: its video's download URL, or an error message.
 */
data class InstagramResponse(
    val url: String?,
    val error: String?
)
