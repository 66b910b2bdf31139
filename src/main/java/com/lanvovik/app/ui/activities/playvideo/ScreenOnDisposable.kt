/*
 * Dispose result for a Compose disposable effect: when disposed, it clears keepScreenOn on the
 * view and calls requestPortraitOrientation.
 */
package com.lanvovik.app.ui.activities.playvideo

import android.app.Activity
import android.view.View
import androidx.compose.runtime.DisposableEffectResult

class ScreenOnDisposable(
    private val view: View,
    private val activity: Activity
) : DisposableEffectResult {
    override fun dispose() {
        view.keepScreenOn = false
        requestPortraitOrientation(view, activity)
    }
}
