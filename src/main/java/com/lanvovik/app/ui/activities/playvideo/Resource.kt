package com.lanvovik.app.ui.activities.playvideo

/**
 * A value that is still loading or has arrived; [data] is null while loading.
 */
sealed class Resource<T>(val data: T? = null) {
    class Loading<T> : Resource<T>()
    class Success<T>(data: T) : Resource<T>(data)
}
