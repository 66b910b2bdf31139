/*
 * Describes one media album: its bucket id plus optional name, cover image and path.
 */
package com.lanvovik.app.core.mediamodule.models

import android.net.Uri

data class AlbumData(
    val bucketId: String,
    val albumName: String?,
    val displayImageUri: Uri?,
    val filePath: String?
)
