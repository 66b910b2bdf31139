/*
 * Builds ViewPager2 pages, one per entry of videoUrls. Entries equal to the ad marker become an ad
 * fragment, and each other entry becomes a VideoFragment given its own path and the next entry's
 * path. videoMap swaps a URL for a local path only when it maps that URL to a non-null value.
 */
package com.lanvovik.app.ui.activities.shorts_video_player

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.lanvovik.app.ui.fragments.OnBoardingAdFragment
import com.lanvovik.app.utils.Const
import com.lanvovik.app.utils.logDebug

class VideoPagerAdapter(
    fragmentActivity: FragmentActivity,
    private val videoUrls: List<String>,
    private val videoMap: Map<String, String?>
) : FragmentStateAdapter(fragmentActivity) {

    override fun getItemCount(): Int = videoUrls.size

    override fun createFragment(position: Int): Fragment {
        // "AdFragment" entries are placeholders for a full-screen native ad page
        return if (videoUrls[position] == Const.AD_FRAGMENT) {
        // Sets a shared flag each time an ad page is created.
        Const.fullScreenNativeShown = true
        OnBoardingAdFragment()
} else {
        // A URL that is absent from the map, or mapped to null, stays as it is and counts as not
        // local.
        val videoPath = videoMap[videoUrls[position]] ?: videoUrls[position]
        val isLocal = videoMap[videoUrls[position]] != null
        logDebug(message = "Video path resolved: $videoPath (local: $isLocal)")
        
        // The last page preloads the first video
        val nextPosition = when {
            position == videoUrls.size - 1 -> 0
            else -> position + 1
        }
        
        val nextVideoUrl = videoUrls[nextPosition]
        val nextVideoPath = videoMap[nextVideoUrl] ?: nextVideoUrl
        val isNextVideoLocal = videoMap[nextVideoUrl] != null
        
        logDebug(message = "Next video path resolved: $nextVideoPath (local: $isNextVideoLocal)")
        VideoFragment.newInstance(videoPath, nextVideoPath)

        }
    }

    /**
     * Returns the raw list entry, not the resolved path.
     */
    fun getItem(position: Int): String {
        return videoUrls[position]
    }
}
