package com.lanvovik.app.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A converted audio file as the audio list shows it: name, size and date are display strings.
 */
@Parcelize
data class AudioFile(
    val fileName: String,
    val size: String,
    val date: String
) : Parcelable
