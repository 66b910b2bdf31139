/*
 * Holds the string keys passed between screens, along with process-wide state. That state covers
 * flags for whether an interstitial or full-screen native ad was shown and whether the user is
 * subscribed, plus slots for native ads loaded ahead of the screens that show them. The object
 * keeps these values only in memory, starting from false or null.
 */
package com.lanvovik.app.utils

import com.google.android.gms.ads.nativead.NativeAd

object Const {
    const val PLATFORM: String = "platform"


    const val IS_PREMIUM_VIDEO: String = "isPremiumVideo"

    const val VIDEO_TYPE: String = "videoType"
    const val VIDEO_URL: String = "video_url"

    const val FREE_VIDEOS: String = "freeVideo"

    const val PREMIUM_VIDEOS: String = "premiumVideo"

    const val IS_FROM_HOME: String = "isFromHomeScreen"
    const val EXIT_VIDEOS: String = "exitVideos"

    const val AD_FRAGMENT: String = "AdFragment"

    const val VIDEO_ITEM: String = "videoItem"

    /**
     * This is the same string as EXIT_VIDEOS, so both keys address the same entry.
     */
    const val EXIT_SCREEN_VIDEOS: String = "exitVideos"

    const val VIDEO_LIST_FILES: String = "videoListFiles"
    const val POSITION: String = "position"

    const val adsTag = "VIDEO_DOWNLOADER"

  const val SELECTED_LANGUAGE = "SELECTED_LANGUAGE"
  const val KEY_FIRST_TIME = "KEY_FIRST_TIME"
    /**
     * The renamed JVM getter and setter avoid a signature clash with the isInterstitialShown()
     * function below, which would otherwise compile to the same name.
     */
    @get:JvmName("interstitialShownFlag") @set:JvmName("interstitialShownFlag")
    var isInterstitialShown = false
  @get:JvmName("fullScreenNativeShownFlag") @set:JvmName("fullScreenNativeShownFlag")
  var isFullScreenNativeShown = false
  var preloadNativeHome: NativeAd? = null
  var preloadNativeQuantity: NativeAd? = null
  var preloadNativeLanguage: NativeAd? = null
  var preloadNativeExit: NativeAd? = null
  var preloadSmallNativeOnboarding: NativeAd? = null
  /**
   * It is renamed for the same reason: the default accessors would clash with isUserSubscribe()
   * and setUserSubscribe(Boolean) below.
   */
  @get:JvmName("userSubscribeFlag") @set:JvmName("userSubscribeFlag")
  var isUserSubscribe = false

  // The accessor forms some callers use; each reads or writes the one flag above.
  var interstitialShown: Boolean
    get() = isInterstitialShown
    set(value) { isInterstitialShown = value }
  var fullScreenNativeShown: Boolean
    get() = isFullScreenNativeShown
    set(value) { isFullScreenNativeShown = value }
  fun isInterstitialShown() = isInterstitialShown
  fun isFullScreenNativeShown() = isFullScreenNativeShown
  fun isUserSubscribe() = isUserSubscribe
  fun setUserSubscribe(value: Boolean) { isUserSubscribe = value }
}
