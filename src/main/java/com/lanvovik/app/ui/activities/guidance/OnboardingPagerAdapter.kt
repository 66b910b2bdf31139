package com.lanvovik.app.ui.activities.guidance

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.lanvovik.app.ui.fragments.OnBoardingEasyToUseFragment
import com.lanvovik.app.ui.fragments.OnBoardingAdFragment
import com.lanvovik.app.ui.fragments.OnBoardingDownloadFragment
import com.lanvovik.app.ui.fragments.OnBoardingVideoQualityFragment

/**
 * Chooses the onboarding pages once, at construction; each request builds a new page.
 */
class OnboardingPagerAdapter(
    fragmentActivity: FragmentActivity,
    private val fullScreenNativeAd: Any?
) : FragmentStateAdapter(fragmentActivity) {

    /**
     * Without an ad there are 3 pages and OnBoardingAdFragment is left out. With one, there are 4
     * and it sits at position 1.
     */
    private val fragments: List<() -> Fragment> = if (fullScreenNativeAd == null) {
        listOf(
            ::OnBoardingEasyToUseFragment,
            ::OnBoardingDownloadFragment,
            ::OnBoardingVideoQualityFragment
        )
    } else {
        listOf(
            ::OnBoardingEasyToUseFragment,
            ::OnBoardingAdFragment,
            ::OnBoardingDownloadFragment,
            ::OnBoardingVideoQualityFragment
        )
    }

    override fun getItemCount(): Int = fragments.size

    override fun createFragment(position: Int): Fragment = fragments[position]()
}
