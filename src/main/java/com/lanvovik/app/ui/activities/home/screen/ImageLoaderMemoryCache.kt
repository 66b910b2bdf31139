/*
 * Builds Coil's in-memory image cache, limited to at most 25 percent of the app's available
 * memory.
 */
package com.lanvovik.app.ui.activities.home.screen

import android.content.Context
import coil.memory.MemoryCache

private class ImageLoaderMemoryCache(private val context: Context) : () -> MemoryCache {
    override operator fun invoke(): MemoryCache {
        return MemoryCache.Builder(context)
            .maxSizePercent(0.25)
            .build()
    }

}
