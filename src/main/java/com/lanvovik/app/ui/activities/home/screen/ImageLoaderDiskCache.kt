/*
 * Builds Coil's disk cache in an image_cache folder under the app's cache directory, capped at 2
 * percent of that storage.
 */
package com.lanvovik.app.ui.activities.home.screen

import android.content.Context
import coil.disk.DiskCache

private class ImageLoaderDiskCache(private val context: Context) : () -> DiskCache {
    override operator fun invoke(): DiskCache {
        return DiskCache.Builder()
            .directory(context.cacheDir.resolve("image_cache"))
            .maxSizePercent(0.02)
            .build()
    }

}
