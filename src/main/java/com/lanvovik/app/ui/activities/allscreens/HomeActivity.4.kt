package com.lanvovik.app.ui.activities.allscreens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lanvovik.app.ui.theme.TEXT_FIELD_COLOR_DARK
import com.lanvovik.app.utils.NetworkManager
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class HomeActivity : Hilt_HomeActivity(), NetworkManager.OnNetworkChangeListener {

    @Composable
    fun HorizontalListWithHeading(
        modifier: Modifier = Modifier,
        videoList: List<String>,
        isLoading: Boolean,
        errorMessage: String?,
        rawVideos: List<String>,
    ) {
        // Seeded once with rawVideos; later rawVideos values are not picked up here, only through
        // the effect below.
        val data = remember { mutableStateOf(rawVideos) }

        // Keyed only on videoList, so a change to isLoading or errorMessage alone does not re-run
        // this; the choice is made again only when a new list arrives.
        LaunchedEffect(videoList) {
            // Show the loaded list once loading has finished without an error
            data.value = if (!isLoading && errorMessage == null) videoList else rawVideos
        }

        // Collected as state so the background and heading colours follow theme changes.
        val isDarkTheme = getThemeViewModel().isDarkTheme().collectAsState().value

        Column(
            modifier = modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(15.dp))
                .background(color = if (isDarkTheme) TEXT_FIELD_COLOR_DARK else Color.Transparent),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            val textStyle = TextStyle(
                color = if (isDarkTheme) Color.White else Color.Black,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold
            )
            Text(
                text = "Trending Video",
                modifier = Modifier.padding(start = 8.dp, top = 8.dp),
                style = textStyle
            )
            // The error sits above the list rather than replacing it, so stale items can stay
            // visible beneath it.
            if (errorMessage != null) {
                Text(
                    text = errorMessage,
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .padding(vertical = 16.dp),
                    color = Color.Red,
                    style = TextStyle(
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal
                    )
                )
            }
            // && binds tighter than ||, so the row shows once loading ends without an error, or
            // whenever data holds items, even while loading or under an error message.
            if (!isLoading && errorMessage == null || data.value.isNotEmpty()) {
                HorizontalItemList(
                    modifier = Modifier.fillMaxWidth(),
                    videoList = data.value
                )
            }
        }
    }


    @Composable
    fun HorizontalItemList(
        modifier: Modifier,
        videoList: List<String>
    ) {
        LazyRow(
            modifier = modifier.padding(vertical = 5.dp),
            horizontalArrangement = Arrangement.spacedBy(5.dp)
        ) {
            items(videoList) { video ->
                Text(text = video)
            }
        }
    }


}
