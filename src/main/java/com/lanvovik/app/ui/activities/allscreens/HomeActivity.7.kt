package com.lanvovik.app.ui.activities.allscreens

import android.widget.ImageView
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.lanvovik.app.ui.activities.shorts_video_player.VideoPlayerShortsActivity
import com.lanvovik.app.ui.theme.whiteColor
import com.lanvovik.app.utils.NetworkManager
import com.lanvovik.app.utils.createPlayVideoIntent
import com.lanvovik.app.utils.isSubscriptionPurchased
import com.lanvovik.app.videodownloader.R
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class HomeActivity : BaseActivity(), NetworkManager.OnNetworkChangeListener {


    // Draws one video row: thumbnail, overlay icon and three metadata lines.
    @Composable
    fun VerticalItem(
        index: Int,
        video: String,
        videoList: List<String>,
        metadata: List<Triple<String, String, String>>
    ) {
        // metadata must not be empty, since the modulo by zero throws. Rows wrap around it: with 3
        // entries, index 7 uses entry 1.
        val triple = metadata[index % metadata.size]
        // Collecting the theme here recomposes the row whenever the theme flow emits, so the
        // background follows a theme switch.
        val isDarkTheme = themeViewModel.isDarkTheme().collectAsState().value
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .clip(RoundedCornerShape(12.dp))
                .clickable {
                    // Every row opens the shorts player as a premium short. The player gets the
                    // whole list plus this index, not just the tapped video.
                    val intent = createPlayVideoIntent(
                        context = this,
                        videoList = videoList,
                        selectedVideo = video,
                        isPremiumVideo = true,
                        isShort = true,
                        selectedIndex = index,
                        from = "premiumVideo",
                        activityClass = VideoPlayerShortsActivity::class.java
                    )
                    startActivity(intent)
                }
                .background(color = if (isDarkTheme) Color.Black else whiteColor),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {

            Box(
                modifier = Modifier
                    .width(100.dp)
                    .height(120.dp)
                    .clip(RoundedCornerShape(12.dp)),
                contentAlignment = Alignment.Center
            )
            {
                // The factory builds the ImageView once per row. The remembered update lambda is
                // kept across recompositions until video changes, and it stores the video string
                // in the view's tag.
                AndroidView(
                    factory = { context ->
                        ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
                    },
                    update = remember(video) { { imageView: ImageView -> imageView.tag = video } },
                    modifier = Modifier
                        .fillMaxSize()
                        .clip(RoundedCornerShape(15.dp))
                )
                // Overlay icon/image
                if (isSubscriptionPurchased(prefManager)){

                    // Subscribers see a centered play icon over the thumbnail.
                    Image(
                        painter = painterResource(R.drawable.img_play_home), // your overlay icon
                        contentDescription = "Overlay Icon",
                        modifier = Modifier
                            .size(50.dp) // adjust size as needed
                            .align(Alignment.Center)
                    )
                }else{
                    // Non-subscribers see a premium badge in the top-right corner. Padding applied
                    // after size insets the drawable inside the 50dp box rather than enlarging it.
                    Image(
                        painter = painterResource(R.drawable.img_premium_home), // your overlay icon
                        contentDescription = "Overlay Icon",
                        modifier = Modifier
                            .size(50.dp) // adjust size as needed
                            .align(Alignment.TopEnd) // top-right corner
                            .padding(8.dp) // optional padding
                    )
                }


            }

            // The column has the same 120dp height as the thumbnail box, so the three centered
            // lines line up vertically with the image.
            Column(
                modifier = Modifier
                    .padding(start = 16.dp)
                    .height(120.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                // This shadows the row-level value and reads the same theme flow.
                val isDarkTheme = themeViewModel.isDarkTheme().collectAsState().value
                // Each line is one unwrapped, ellipsized line, so long metadata cannot push the
                // column past its fixed height.
                Text(
                    text = triple.first,
                    modifier = Modifier.padding(3.dp),
                    style = TextStyle(color = if (isDarkTheme) Color.White else Color.Black, fontSize = 12.sp, fontWeight = FontWeight.Bold),
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1
                )
                Text(
                    text = triple.second,
                    modifier = Modifier.padding(3.dp),
                    style = TextStyle(
                        color = if (isDarkTheme) Color.White else Color.Gray,
                        fontSize = 10.sp
                    ),
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1
                )
                Text(
                    text = triple.third,
                    modifier = Modifier.padding(3.dp),
                    style = TextStyle(
                        color = if (isDarkTheme) Color.White else Color.Gray,
                        fontSize = 10.sp
                    ),
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1
                )

            }
        }
    }
}
