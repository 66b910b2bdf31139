/*
 * Reports whether the activity's display is taller than 1280 pixels; if the activity is null or
 * reading the metrics throws, the height stays 0 and the result is false.
 */
package com.lanvovik.app.admob_utils.utils

import android.app.Activity
import android.util.DisplayMetrics

object ScreenUtils {
    fun isSupportFullScreen(activity: Activity?): Boolean {
        var flag = false
        try {
            val displaymetrics = DisplayMetrics()
            activity?.windowManager?.defaultDisplay?.getMetrics(displaymetrics)
            if (displaymetrics.heightPixels > 1280) {
                flag = true
            }
        } catch (exception: Exception) {
        }
        return flag
    }

}
