/*
 * Onboarding page showing img_guidence_one with the easy-to-use texts.
 */
package com.lanvovik.app.ui.fragments

import com.lanvovik.app.videodownloader.R

class OnBoardingEasyToUseFragment : OnBoardingPageFragment(
    R.drawable.img_guidence_one, R.string.easy_to_use, R.string.easy_to_use_description
)
