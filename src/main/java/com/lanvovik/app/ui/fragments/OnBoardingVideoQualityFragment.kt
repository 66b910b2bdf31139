/*
 * Onboarding page showing img_guidance_three with the video-quality texts.
 */
package com.lanvovik.app.ui.fragments

import com.lanvovik.app.videodownloader.R

class OnBoardingVideoQualityFragment : OnBoardingPageFragment(
    R.drawable.img_guidance_three, R.string.video_quality, R.string.video_quality_description
)
