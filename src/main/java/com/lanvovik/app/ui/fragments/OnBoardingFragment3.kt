package com.lanvovik.app.ui.fragments

import com.lanvovik.app.videodownloader.R

class OnBoardingFragment3 : OnBoardingPageFragment(
    R.drawable.img_guidence_two, R.string.download, R.string.download_description
)
