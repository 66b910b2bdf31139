/*
 * Runs when the user confirms a language. It first destroys the preloaded language native ad. When
 * the screen was opened from splash, it starts preloading the home native ad. It then saves the
 * chosen language to preferences, applies it and moves on.
 */
package com.lanvovik.app.ui.activities.language

import androidx.compose.runtime.MutableState
import com.google.android.gms.ads.nativead.NativeAd
import com.lanvovik.app.adsutils.PreLoadNativeCallback
import com.lanvovik.app.adsutils.preloadNative
import com.lanvovik.app.utils.Const
import com.lanvovik.app.utils.Utils
import com.lanvovik.app.videodownloader.R

class ContinueAction(
    private val activity: ChangeLanguage,
    private val selectedLanguage: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        // The ?. call skips destroy when no language ad is held.
        Const.preloadNativeLanguage?.destroy()
        if (activity.isFromSplash) {
            preloadNative(
                context = activity,
                adId = activity.getString(R.string.admob_home_native),
                adName = "home Native",
                callback = object : PreLoadNativeCallback {
                    override fun onAdLoaded(ad: NativeAd) {
                        // The loaded ad is kept in Const for a later screen to read.
                        Const.preloadNativeHome = ad

                        android.util.Log.e(
                            "VIDEO_DOWNLOADER", "preloadNative Home  onAdLoaded on splash screen "
                        )

                    }

                    override fun onAdFailedToLoad(error: String) {
                        android.util.Log.e(
                            "VIDEO_DOWNLOADER",
                            "preloadNative Home onAdFailedToLoad $error "
                        )
                    }
                })
        }
        // Save selected language
        activity.prefManager.putString("SELECTED_LANGUAGE", selectedLanguage.value)

        // The value is read back from prefManager and falls back to "en" only when nothing is
        // stored under the key.
        Utils.setCurrentLanguage(
            context = activity,
            language = activity.prefManager.getString("SELECTED_LANGUAGE", "en")
        )

        // Navigation comes last, so the language is already saved and applied.
        activity.navigateNext()
    }
}
