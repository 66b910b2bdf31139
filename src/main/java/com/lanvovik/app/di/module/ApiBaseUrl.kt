package com.lanvovik.app.di.module

import android.content.Context
import com.lanvovik.app.videodownloader.R

/**
 * The app's backend, from the api_base_url string resource. The providers that need it get no
 * Context, so the running application's is used.
 */
internal fun apiBaseUrl(): String {
    val application = Class.forName("android.app.ActivityThread")
        .getMethod("currentApplication").invoke(null) as Context
    return application.getString(R.string.api_base_url)
}
