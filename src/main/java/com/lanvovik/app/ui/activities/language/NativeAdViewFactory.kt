/*
 * Binds a loaded native ad to an already inflated ad layout and returns it for a Compose
 * AndroidView. It looks up the headline, body, call-to-action and icon views and registers them on
 * the NativeAdView. It then attaches the ad and fills in the ad's text, text colours and icon.
 */
package com.lanvovik.app.ui.activities.language

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.lanvovik.app.videodownloader.R

class NativeAdViewFactory(private val adView: View, private val nativeAd: NativeAd, private val theme: Boolean, private val activity: ChangeLanguage) : (Context) -> NativeAdView {
    override fun invoke(context: Context): NativeAdView {
        android.util.Log.d("VideoDownloaderAdsTag", "AndroidView()")

        // Each id must exist in adView's layout; a missing view fails here, because the declared
        // type is non-null.
        val headlineTextView: TextView = adView.findViewById(R.id.ad_headline)
        val bodyTextView: TextView = adView.findViewById(R.id.ad_body)
        val callToActionButton: TextView = adView.findViewById(R.id.ad_call_to_action)
        val appIconView: ImageView = adView.findViewById(R.id.ad_app_icon)

        // The root of adView must be a NativeAdView, or this cast throws ClassCastException.
        val nativeAdView = adView as NativeAdView

        nativeAdView.headlineView = headlineTextView
        nativeAdView.bodyView = bodyTextView
        nativeAdView.callToActionView = callToActionButton
        nativeAdView.iconView = appIconView
        // The asset views are registered before setNativeAd, so the SDK can track clicks and
        // impressions on them.
        nativeAdView.setNativeAd(nativeAd)

        callToActionButton.text = nativeAd.callToAction
        headlineTextView.text = nativeAd.headline
        if (theme) {
            headlineTextView.setTextColor(ContextCompat.getColor(activity.context, R.color.black))
        } else {
            headlineTextView.setTextColor(ContextCompat.getColor(activity.context, R.color.black))
        }
        bodyTextView.text = nativeAd.body
        if (theme) {
            bodyTextView.setTextColor(ContextCompat.getColor(activity.context, R.color.black))
        } else {
            bodyTextView.setTextColor(ContextCompat.getColor(activity.context, R.color.black))
        }
        // A missing icon passes null, which clears the image view.
        appIconView.setImageDrawable(nativeAd.icon?.drawable)

        return nativeAdView
    }
}
