package com.selrizo.ads.core

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.google.android.gms.ads.VideoController
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.material.textview.MaterialTextView
import com.selrizo.ads.R
import com.selrizo.ads.utils.AdsUtil
import com.selrizo.ads.utils.beVisible
import com.selrizo.ads.utils.recordLog
import com.selrizo.ads.utils.isNetworkAvailable

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Maximum body length in characters before truncation, used only by the Activity version.
 */
const val maxBodyLength = 90

/**
 * Maximum headline length in characters before truncation, used only by the Activity version.
 */
const val maxTitleLength = 25

/**
 * Holds the application context of the latest caller and is overwritten on every entry point. The
 * Fragment versions set it to null when the fragment has no activity.
 */
var mContext: Context? = null

/**
 * Does nothing while mContext is null.
 */
fun recordLog(message: String) {
    mContext?.let {
        it.recordLog(message = message)
    }
}

/**
 * Fills a NativeAdView inflated from layoutRes with the ad's assets and places it in adFrame.
 * Nothing is shown for premium users or when nativeAd is null.
 */
fun Fragment.populateNativeAdView(
    nativeAd: NativeAd? = null,
    adFrame: FrameLayout?,
    layoutRes: Int,
    adAttributes: AdAttributes? = null
) {
    this@populateNativeAdView.apply {
        // A fragment without an activity sets this to null, which silences recordLog for the rest
        // of this call.
        mContext = this@populateNativeAdView.activity?.applicationContext
        // Premium users get nothing shown, and the passed ad is neither shown nor destroyed.
        if (!AdsUtil.isPremiumUser()) {
            recordLog("NativeAd Populate Called....")
            // A null activity is the only case that clears the frame and destroys the ad. A
            // detached fragment or a finishing or destroyed activity returns without touching
            // either.
            if (activity != null) {
                if (isAdded && !requireActivity().isDestroyed && !requireActivity().isFinishing) {
                    recordLog("NativeAd Populate Inside Called....")
                    if (nativeAd != null) {
                        // The root of layoutRes must be a NativeAdView or this cast throws. It is
                        // inflated with no parent because it is attached to adFrame later.
                        val adView = requireActivity().layoutInflater.inflate(
                            layoutRes,
                            null,
                            false
                        ) as NativeAdView
                        adView.isClickable = false
                        adView.mediaView = adView.findViewById(R.id.ad_media)
                        adView.headlineView = adView.findViewById(R.id.ad_headline)
                        adView.bodyView = adView.findViewById(R.id.ad_body)
                        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
                        adView.iconView = adView.findViewById(R.id.ad_app_icon)
                        adView.priceView = adView.findViewById(R.id.ad_price)
                        adView.starRatingView = adView.findViewById(R.id.ad_stars)
                        adView.storeView = adView.findViewById(R.id.ad_store)
                        adView.storeView = adView.findViewById(R.id.ad_store)
                        val adAttribute = adView.findViewById<View>(R.id.ad_attribute)
                        val nativeParentLayout = adView.findViewById<View>(R.id.nativeParentLayout)
                        // Headline
                        (adView.headlineView as TextView?)?.text = nativeAd.headline
                        // Media is left unset when the ad has no media content.
                        adView.mediaView?.let { mediaView ->
                            nativeAd.mediaContent?.let { mediaContent ->
                                mediaView.mediaContent = mediaContent
                            }
                        }
                        adView.isClickable = false
                        // Body
                        nativeAd.body?.let {
                            // The body view is made visible only when the ad has a body and the
                            // layout has the view.
                            adView.bodyView?.let { bodyView ->
                                bodyView.beVisible()
                                (bodyView as? TextView)?.text = it
                            }
                        }

                        // Call to action
                        nativeAd.callToAction?.let { callToAction ->
                            adView.callToActionView?.beVisible()
                            if (adAttributes?.callToActionButtonBackgroundColor != null) {
                                (adView.callToActionView as? TextView)?.backgroundTintList =
                                    ContextCompat.getColorStateList(
                                        adView.callToActionView!!.context,
                                        adAttributes.callToActionButtonBackgroundColor!!
                                    )
                            }
                            if (adAttributes?.callToActionButtonTextColor != null) {
                                (adView.callToActionView as? TextView)?.setTextColor(
                                    ContextCompat.getColor(
                                        adView.callToActionView!!.context,
                                        adAttributes.callToActionButtonTextColor!!
                                    )
                                )
                            }
                            (adView.callToActionView as? TextView)?.text = callToAction
                        }

                        // Icon
                        nativeAd.icon?.let {
                            adView.iconView?.beVisible()
                            (adView.iconView as? ImageView)?.setImageDrawable(it.drawable)
                        }

                        // A price of null and an empty price both show the R.string.free text.
                        // Only a non-empty price shows the ad's own value.
                        nativeAd.price?.let {
                            adView.priceView?.beVisible()
                            if (nativeAd.price!!.isEmpty()) {
                                (adView.priceView as? MaterialTextView)?.text =
                                    getString(R.string.free)
                            } else {
                                (adView.priceView as? MaterialTextView)?.text = it
                            }
                        } ?: run {
                            (adView.priceView as? MaterialTextView)?.text = getString(R.string.free)
                        }

                        // Store
                        nativeAd.store?.let {
                            adView.storeView?.beVisible()
                            (adView.storeView as? MaterialTextView)?.text = it
                        }

                        // Stars rating
                        nativeAd.starRating?.let {
                            adView.starRatingView?.beVisible()
                            (adView.starRatingView as? RatingBar)?.rating = it.toFloat()
                        }

                        if (adAttributes?.strokeDrawable != null) {
                            adView.background =
                                ContextCompat.getDrawable(adView.context, adAttributes.strokeDrawable!!)
                        }

                        // ad_attribute must be a TextView when attributeDrawable is set, or the
                        // cast throws. A missing view is skipped.
                        if (adAttributes?.attributeDrawable != null) {
                            (adAttribute as TextView?)?.background = ContextCompat.getDrawable(
                                (adAttribute as TextView).context,
                                adAttributes.attributeDrawable!!
                            )
                        }
                        // nativeParentLayout must be a ConstraintLayout when nativeAdBgColor is
                        // set. If it is absent, the safe call skips the whole statement.
                        if (adAttributes?.nativeAdBgColor != null) {
                            (nativeParentLayout as ConstraintLayout?)?.setBackgroundColor(
                                ContextCompat.getColor(
                                    (nativeParentLayout as ConstraintLayout).context,
                                    adAttributes.nativeAdBgColor!!
                                )
                            )
                        }
                        if (adAttributes?.callToActionButtonBackgroundColor != null) {
                            (adView.callToActionView as? TextView)?.backgroundTintList =
                                ContextCompat.getColorStateList(
                                    adView.callToActionView!!.context,
                                    adAttributes.callToActionButtonBackgroundColor!!
                                )
                        }
                        if (adAttributes?.callToActionButtonTextColor != null) {
                            (adView.callToActionView as? TextView)?.setTextColor(
                                ContextCompat.getColor(
                                    adView.callToActionView!!.context,
                                    adAttributes.callToActionButtonTextColor!!
                                )
                            )
                        }
                        // Every color in this block is resolved from the ad_call_to_action view's
                        // context, so the layout must contain that view whenever nativeAdTextColor
                        // is set.
                        if (adAttributes?.nativeAdTextColor != null) {
                            (adView.headlineView as? TextView)?.setTextColor(
                                ContextCompat.getColor(
                                    adView.callToActionView!!.context,
                                    adAttributes.nativeAdTextColor!!
                                )
                            )
                            (adView.priceView as? TextView)?.setTextColor(
                                ContextCompat.getColor(
                                    adView.callToActionView!!.context,
                                    adAttributes.nativeAdTextColor!!
                                )
                            )
                            (adView.storeView as? TextView)?.setTextColor(
                                ContextCompat.getColor(
                                    adView.callToActionView!!.context,
                                    adAttributes.nativeAdTextColor!!
                                )
                            )
                            (adView.bodyView as? TextView)?.setTextColor(
                                ContextCompat.getColor(
                                    adView.callToActionView!!.context,
                                    adAttributes.nativeAdTextColor!!
                                )
                            )
                        }
                        // The controller is null when the ad has no media content.
                        val mediaContent = nativeAd.mediaContent
                        var vc: VideoController? = null
                        if (mediaContent != null) {
                            vc = mediaContent.videoController
                        }
                        // The callbacks object overrides nothing, so no video event is acted on.
                        if (vc != null && vc.hasVideoContent()) {
                            // Create a new VideoLifecycleCallbacks object and pass it to the VideoController. The
                            // VideoController will call methods on this object when events occur in the video
                            // lifecycle.

                            vc.videoLifecycleCallbacks =
                                object : VideoController.VideoLifecycleCallbacks() {}
                        }
                        // The asset views must be assigned before this call so the SDK registers
                        // them. It comes after every text, image and color is set, and before the
                        // view is added to the frame.
                        adView.setNativeAd(nativeAd)
                        // Clearing first keeps the frame holding a single ad view when it is
                        // reused.
                        adFrame?.removeAllViews()
                        adFrame?.addView(adView)
                    }
                }
            } else {
                recordLog("NativeAd Populate Outside Called....")
                adFrame?.removeAllViews()
                nativeAd?.destroy()
            }
        } else {
            recordLog("You are Premium User")
        }
    }
}

/**
 * The Activity counterpart. It also truncates the headline and body and may apply
 * callToActionButtonDrawable and attributeColor.
 */
fun Activity.populateNativeAdView(
    nativeAd: NativeAd? = null,
    adFrame: FrameLayout?,
    layoutRes: Int,
    adAttributes: AdAttributes? = null
) {
    mContext = this.applicationContext
    if (!AdsUtil.isPremiumUser()) {
        // A destroyed, finishing or configuration-changing activity gets no view, and the ad is
        // destroyed in the else branch.
        if (!isDestroyed && !isFinishing && !isChangingConfigurations) {
            nativeAd?.let { native ->
                val adView = layoutInflater.inflate(layoutRes, null, false) as NativeAdView
                adView.isClickable = false
                adView.mediaView = adView.findViewById(R.id.ad_media)
                adView.headlineView = adView.findViewById(R.id.ad_headline)
                adView.bodyView = adView.findViewById(R.id.ad_body)
                adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
                adView.iconView = adView.findViewById(R.id.ad_app_icon)
                adView.priceView = adView.findViewById(R.id.ad_price)
                adView.starRatingView = adView.findViewById(R.id.ad_stars)
                adView.storeView = adView.findViewById(R.id.ad_store)
                adView.storeView = adView.findViewById(R.id.ad_store)
                val adAttribute = adView.findViewById<View>(R.id.ad_attribute)
                val nativeParentLayout = adView.findViewById<View>(R.id.nativeParentLayout)
                adView.isClickable = false
                (adView.headlineView as TextView?)?.isClickable = false
                // Headline
                val title =
                    if ((native.headline?.length ?: 0) > maxTitleLength) native.headline?.substring(
                        0,
                        maxTitleLength
                    ) + "..." else native.headline

                (adView.headlineView as TextView?)?.text = title
                // Media is left unset when the ad has no media content.
                adView.mediaView?.let { mediaView ->
                    native.mediaContent?.let { mediaContent ->
                        mediaView.mediaContent = mediaContent
                    }
                }
                // Body
                native.body?.let {
                    // The body view is made visible only when the ad has a body and the layout has
                    // the view.
                    adView.bodyView?.let { bodyView ->
                        bodyView.beVisible()
                        // Same rule for the body at maxBodyLength. A 100-character body becomes 90
                        // characters plus "...", 93 in all.
                        val body =
                            if (it.length > maxBodyLength) it.substring(
                                0,
                                maxBodyLength
                            ) + "..." else it
                        (bodyView as? TextView)?.text = body
                    }
                }

                // Call to action
                native.callToAction?.let { cta ->
                    adView.callToActionView?.beVisible()

                    if (adAttributes?.callToActionButtonBackgroundColor != null) {
                        (adView.callToActionView as? TextView)?.backgroundTintList =
                            ContextCompat.getColorStateList(
                                adView.callToActionView!!.context,
                                adAttributes.callToActionButtonBackgroundColor!!
                            )
                    }

                    // This replaces the view's whole background with the given drawable.
                    if (adAttributes?.callToActionButtonDrawable != null) {
                        (adView.callToActionView as? TextView)?.background =
                            ContextCompat.getDrawable(
                                adView.callToActionView!!.context,
                                adAttributes.callToActionButtonDrawable!!
                            )
                    }

                    if (adAttributes?.callToActionButtonTextColor != null) {
                        (adView.callToActionView as? TextView)?.setTextColor(
                            ContextCompat.getColor(
                                adView.callToActionView!!.context,
                                adAttributes.callToActionButtonTextColor!!
                            )
                        )
                    }

                    (adView.callToActionView as? TextView)?.text = cta
                }


                // Icon
                native.icon?.let {
                    adView.iconView?.beVisible()
                    (adView.iconView as? ImageView)?.setImageDrawable(it.drawable)
                }

                // Same rule as the Fragment version: null or empty price shows R.string.free.
                native.price?.let {
                    adView.priceView?.beVisible()
                    if (native.price!!.isEmpty()) {
                        (adView.priceView as? MaterialTextView)?.text = getString(R.string.free)
                    } else {
                        (adView.priceView as? MaterialTextView)?.text = it
                    }
                } ?: run {
                    (adView.priceView as? MaterialTextView)?.text = getString(R.string.free)
                }

                // Store
                native.store?.let {
                    adView.storeView?.beVisible()
                    (adView.storeView as? MaterialTextView)?.text = it
                }

                // Stars rating
                native.starRating?.let {
                    adView.starRatingView?.beVisible()
                    (adView.starRatingView as? RatingBar)?.rating = it.toFloat()
                }

                if (adAttributes?.strokeDrawable != null) {
                    adView.background =
                        ContextCompat.getDrawable(adView.context, adAttributes.strokeDrawable!!)
                }


                // ad_attribute must be a TextView when attributeDrawable or attributeColor is set.
                if (adAttributes?.attributeDrawable != null) {
                    (adAttribute as TextView?)?.background = ContextCompat.getDrawable(
                        (adAttribute as TextView).context,
                        adAttributes.attributeDrawable!!
                    )
                }

                if (adAttributes?.attributeColor != null) {
                    (adAttribute as TextView?)?.setTextColor(
                        ContextCompat.getColor(
                            (adAttribute as TextView).context,
                            adAttributes.attributeColor!!
                        )
                    )
                }

                if (adAttributes?.nativeAdBgColor != null) {
                    (nativeParentLayout as ConstraintLayout?)?.setBackgroundColor(
                        ContextCompat.getColor(
                            (nativeParentLayout as ConstraintLayout).context,
                            adAttributes.nativeAdBgColor!!
                        )
                    )
                }


                if (adAttributes?.callToActionButtonBackgroundColor != null) {

                    (adView.callToActionView as? TextView)?.backgroundTintList =
                        ContextCompat.getColorStateList(
                            adView.callToActionView!!.context,
                            adAttributes.callToActionButtonBackgroundColor!!
                        )
                }

                if (adAttributes?.callToActionButtonTextColor != null) {
                    (adView.callToActionView as? TextView)?.setTextColor(
                        ContextCompat.getColor(
                            adView.callToActionView!!.context,
                            adAttributes.callToActionButtonTextColor!!
                        )
                    )
                }

                // Each color here comes from its own view's context. A missing view makes the safe
                // call skip its argument, so no view is required.
                if (adAttributes?.nativeAdTextColor != null) {
                    (adView.headlineView as? TextView)?.setTextColor(
                        ContextCompat.getColor(
                            adView.headlineView!!.context,
                            adAttributes.nativeAdTextColor!!
                        )
                    )

                    (adView.priceView as? TextView)?.setTextColor(
                        ContextCompat.getColor(
                            adView.priceView!!.context,
                            adAttributes.nativeAdTextColor!!
                        )
                    )

                    (adView.storeView as? TextView)?.setTextColor(
                        ContextCompat.getColor(
                            adView.storeView!!.context,
                            adAttributes.nativeAdTextColor!!
                        )
                    )

                    (adView.bodyView as? TextView)?.setTextColor(
                        ContextCompat.getColor(
                            adView.bodyView!!.context,
                            adAttributes.nativeAdTextColor!!
                        )
                    )
                }

                val mediaContent = native.mediaContent

                // Null when the ad has no media content.
                val vc = mediaContent?.videoController
                // Same empty callbacks object as in the Fragment version. Ads without a video
                // controller, or without video content, are skipped.
                if (vc != null && vc.hasVideoContent()) {
                    // Create a new VideoLifecycleCallbacks object and pass it to the VideoController. The
                    // VideoController will call methods on this object when events occur in the video
                    // lifecycle.
                    vc.videoLifecycleCallbacks = object : VideoController.VideoLifecycleCallbacks() {}
                }

                adView.setNativeAd(native)
                adFrame?.removeAllViews()
                // Evaluates to null when there is no frame, so the ad is destroyed below
                adFrame?.addView(adView)
            } ?: run {
                adFrame?.removeAllViews()
                nativeAd?.destroy()
            }
        } else {
            // The ad is destroyed here because this activity can no longer show it.
            nativeAd?.destroy()
        }
    } else {
        recordLog("You are Premium User")
    }
}


/**
 * Checks the network, then loads the ad and shows it in adFrame using layoutRes. failedListener
 * receives the reason on failure.
 */
fun Activity.loadAndPopulateNativeAd(
    adFrame: FrameLayout?,
    adNativeId: String,
    layoutRes: Int,
    successListener: ((NativeAd) -> Unit)? = null,
    failedListener: ((String?) -> Unit)? = null,
    adAttributes: AdAttributes? = null
) {
    mContext = this.applicationContext
    // The network check runs on the IO dispatcher. Only the load itself is switched to the main
    // dispatcher.
    CoroutineScope(Dispatchers.IO).launch {
        if (this@loadAndPopulateNativeAd.isNetworkAvailable()) {
            withContext(Dispatchers.Main) {
                loadNativeAdOnMain(
                    this@loadAndPopulateNativeAd,
                    adNativeId,
                    failedListener,
                    adFrame,
                    layoutRes,
                    adAttributes,
                    successListener
                )
            }
        } else {
            recordLog("Please Check Your Internet Connection....")
            // This runs on the IO dispatcher, so failedListener is called off the main thread
            // here.
            failedListener?.invoke("Please Check Your Internet Connection....")
        }
    }
}


fun Fragment.loadAndPopulateNativeAd(
    adFrame: FrameLayout?,
    adNativeId: String,
    layoutRes: Int,
    successListener: ((NativeAd) -> Unit)? = null,
    failedListener: ((String?) -> Unit)? = null,
    adAttributes: AdAttributes? = null
) {
    mContext = this.activity?.applicationContext
    CoroutineScope(Dispatchers.IO).launch {
        // requireContext throws if the fragment is detached by the time the coroutine runs.
        if (requireContext().isNetworkAvailable()) {
            withContext(Dispatchers.Main) {
                loadNativeAdOnMain(
                    this@loadAndPopulateNativeAd,
                    adNativeId,
                    failedListener,
                    adFrame,
                    layoutRes,
                    adAttributes,
                    successListener
                )
            }
        } else {
            recordLog("Please Check Your Internet Connection....")
            // This runs on the IO dispatcher, so failedListener is called off the main thread.
            failedListener?.invoke("Please Check Your Internet Connection....")
        }
    }
}


/**
 * Loads an ad without attaching it. The loaded ad is handed to successListener for a later
 * populateNativeAdView call.
 */
fun Activity.preLoadNative(
    adNativeId: String,
    successListener: ((NativeAd) -> Unit)? = null,
    failedListener: ((String?) -> Unit)? = null
) {
    mContext = this.applicationContext
    CoroutineScope(Dispatchers.IO).launch {
        if (this@preLoadNative.isNetworkAvailable()) {
            withContext(Dispatchers.Main) {
                preLoadNativeOnMain(
                    this@preLoadNative,
                    adNativeId,
                    failedListener,
                    successListener
                )
            }
        } else {
            recordLog("Please Check Your Internet Connection....")
            // This runs on the IO dispatcher, so failedListener is called off the main thread.
            failedListener?.invoke("Please Check Your Internet Connection....")
        }
    }
}


fun Fragment.preLoadNative(
    adNativeId: String,
    successListener: ((NativeAd) -> Unit)? = null,
    failedListener: ((String?) -> Unit)? = null
) {
    mContext = this.activity?.applicationContext
    CoroutineScope(Dispatchers.IO).launch {
        // requireContext throws if the fragment is detached when this check runs.
        if (requireContext().isNetworkAvailable()) {
            withContext(Dispatchers.Main) {
                preLoadNativeOnMain(
                    this@preLoadNative,
                    adNativeId,
                    failedListener,
                    successListener
                )
            }
        } else {
            // This runs on the IO dispatcher, so failedListener is called off the main thread.
            recordLog("Please Check Your Internet Connection....")
            failedListener?.invoke("Please Check Your Internet Connection....")
        }
    }
}
