package com.lanvovik.app.ui.fragments

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.lanvovik.app.admob_utils.pre_load_native_ad.FullScreenNativeAdAdmob
import com.lanvovik.app.utils.gone
import com.lanvovik.app.utils.visible
import com.lanvovik.app.videodownloader.R
import com.lanvovik.app.videodownloader.databinding.LayoutNativeFullScreenBinding

/**
 * The ad page: shows the preloaded full-screen native ad. Without one (not loaded, or a premium
 * user) the page only says that no ad is available.
 */
class OnBoardingAdFragment : BaseFragment(R.layout.fragment_on_boarding_ad) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val container = view.findViewById<FrameLayout>(R.id.adContainer)
        val noAd = view.findViewById<TextView>(R.id.tvNoAd)
        val nativeAd = FullScreenNativeAdAdmob.fullScreenNativeAd
        if (nativeAd == null) {
            noAd.visible()
            return
        }
        noAd.gone()
        val binding = LayoutNativeFullScreenBinding.inflate(layoutInflater, container, false)
        FullScreenNativeAdAdmob().populateNativeAdView(nativeAd, binding.root, binding)
        container.removeAllViews()
        container.addView(binding.root)
    }
}
