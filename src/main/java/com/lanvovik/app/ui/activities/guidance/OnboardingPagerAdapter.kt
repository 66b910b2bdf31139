package com.lanvovik.app.ui.activities.guidance

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.lanvovik.app.ui.fragments.OnBoardingFragment1
import com.lanvovik.app.ui.fragments.OnBoardingFragment2
import com.lanvovik.app.ui.fragments.OnBoardingFragment3
import com.lanvovik.app.ui.fragments.OnBoardingFragment4

/**
 * Chooses the onboarding pages once, at construction; each request builds a new page.
 */
class OnboardingPagerAdapter(
    fragmentActivity: FragmentActivity,
    private val fullScreenNativeAd: Any?
) : FragmentStateAdapter(fragmentActivity) {

    /**
     * Without an ad there are 3 pages and OnBoardingFragment2 is left out. With one, there are 4
     * and it sits at position 1.
     */
    private val fragments: List<() -> Fragment> = if (fullScreenNativeAd == null) {
        listOf(
            ::OnBoardingFragment1,
            ::OnBoardingFragment3,
            ::OnBoardingFragment4
        )
    } else {
        listOf(
            ::OnBoardingFragment1,
            ::OnBoardingFragment2,
            ::OnBoardingFragment3,
            ::OnBoardingFragment4
        )
    }

    override fun getItemCount(): Int = fragments.size

    override fun createFragment(position: Int): Fragment = fragments[position]()
}
