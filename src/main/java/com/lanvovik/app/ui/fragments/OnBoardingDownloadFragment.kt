/*
 * Onboarding page showing img_guidence_two with the download texts.
 */
package com.lanvovik.app.ui.fragments

import com.lanvovik.app.videodownloader.R

class OnBoardingDownloadFragment : OnBoardingPageFragment(
    R.drawable.img_guidence_two, R.string.download, R.string.download_description
)
