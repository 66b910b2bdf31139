/*
 * Keeps video metadata entirely as strings defaulting to empty; @Parcelize generates the
 * Parcelable code so instances can travel in Bundles or Intents.
 */
package com.lanvovik.app.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class VideoModel(
    val videoTitle: String = "",
    val videoPath: String = "",
    val videoThumbnail: String = "",
    val videoDuration: String = "",
    val videoSize: String = "",
    val createdDate: String = ""
) : Parcelable
