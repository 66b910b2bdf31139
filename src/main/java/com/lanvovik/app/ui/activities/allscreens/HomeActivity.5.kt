package com.lanvovik.app.ui.activities.allscreens

import android.widget.ImageView
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.bumptech.glide.Glide
import com.lanvovik.app.ui.activities.shorts_video_player.VideoPlayerShortsActivity
import com.lanvovik.app.utils.NetworkManager
import com.lanvovik.app.utils.createPlayVideoIntent
import com.lanvovik.app.videodownloader.R
import dagger.hilt.android.AndroidEntryPoint

/*
 * Draws a tappable video tile: a rounded overlay with a play icon that opens
 * the chosen video in the player.
 */
@AndroidEntryPoint
class HomeActivity : BaseActivity(), NetworkManager.OnNetworkChangeListener {

    // ================================
    // Horizontal Image Item + Overlay
    // ================================
    @Composable
    fun HorizontalImageWithOverlayAndText(index: Int,videoList :  List<String>,video: String) {

        // Padding comes after the size, so each tile stays 120x180 dp with 114 dp of content
        // width; clickable comes after padding, so taps in the 3 dp gutters do nothing.
        val modifierVideo = Modifier
            .width(120.dp)
            .height(180.dp)
            .padding(horizontal = 3.dp, vertical = 0.dp)
            .clickable {

                // The whole list goes along with this tile's index, so the player can open at this
                // item and still reach the others.
                val intent = createPlayVideoIntent(
                    context = this@HomeActivity,
                    videoList = videoList,
                    selectedVideo = video,
                    isPremiumVideo = false,
                    isShort = false,
                    selectedIndex = index,
                    from = "freeVideo",
                    activityClass = VideoPlayerShortsActivity::class.java
                )
                startActivity(intent)

            }

        // Column: image with overlay
        Column(
            modifier = modifierVideo,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // weight(1f) lets this box take the column's full height, since it is the only child.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .clip(RoundedCornerShape(15.dp)),

                    contentAlignment = Alignment.Center
            ) {
                // Thumbnail view inside AndroidView
                AndroidView(
                    factory = { context ->
                        ImageView(context).apply {
                            // CENTER_CROP fills the tile and trims the overflow instead of letting
                            // the thumbnail letterbox.
                            scaleType = ImageView.ScaleType.CENTER_CROP
                        }
                    },
                    modifier = Modifier
                        .fillMaxSize()
                        .clip(RoundedCornerShape(15.dp)),
                    update = { imageView ->
                        Glide.with(imageView).load(video).into(imageView)
                    }
                )

                // Declared after the AndroidView, so the play icon draws on top of the thumbnail,
                // centred by the box's alignment.
                Image(
                    painter = painterResource(id = R.drawable.img_play_home),
                    contentDescription = "Overlay Icon",
                    modifier = Modifier.size(50.dp)
                )
            }

        }
    }

}
