/*
 * Body of the video call: a success flag plus three lists of video strings.
 */
package com.lanvovik.app.data.network.api.model

data class VideoResponse(
    val success: Boolean,
    val exitvideos: List<String>,
    val provideos: List<String>,
    val freevideos: List<String>
)
