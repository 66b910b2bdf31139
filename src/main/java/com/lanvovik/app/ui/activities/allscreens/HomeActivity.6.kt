package com.lanvovik.app.ui.activities.allscreens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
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
class HomeActivity : BaseActivity(), NetworkManager.OnNetworkChangeListener{

    @Composable
    fun VerticalItemList(
        modifier: Modifier = Modifier,
        videoList: MutableList<String>,
        isLoading: Boolean,
        errorMessage: String?,
        rawVideos: MutableList<String>
    ) {
        // The initial value is taken only on first composition; later rawVideos arguments do not
        // replace it, and the state holds that same list instance.
        val clickedRawVideos = remember { mutableStateOf(rawVideos) }
        
        // Keyed on videoList, so this reruns only when a list unequal to the previous one is
        // passed. An empty list resets the state and also clears the caller's rawVideos.
        LaunchedEffect(videoList) {
            videoList.let {
                if (it.isEmpty()) {
                    clickedRawVideos.value = mutableListOf()
                    rawVideos.clear()
                }
            }
        }
        val isDarkTheme = themeViewModel.isDarkTheme().collectAsState().value
        // The fixed 300dp height bounds the LazyColumn, which scrolls within it.
        Box(
            modifier = modifier
                .fillMaxWidth()
                .height(300.dp)
                .clip(RoundedCornerShape(15.dp))
                .background(
                    if (isDarkTheme) TEXT_FIELD_COLOR_DARK else Color.Transparent
                ),
            contentAlignment = Alignment.TopStart
        ) {
            Column(modifier = Modifier.fillMaxSize()) {
                Text(
                    text = "Recommended for You",
                    modifier = Modifier.padding(start = 8.dp, top = 8.dp),
                    style = TextStyle(if (isDarkTheme) Color.White else Color.Black, 14.sp, FontWeight.Bold)
                )             
                // The error text is drawn regardless of the branch below.
                errorMessage?.let {
                    Text(
                        text = it,
                        modifier = Modifier
                            .align(Alignment.CenterHorizontally)
                            .padding(vertical = 16.dp),
                        color = Color.Red,
                        style = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Normal),
                    )
                }
                when {
                    // && binds tighter than ||, so the list shows when loading finished without an
                    // error, or whenever clickedRawVideos is non-empty, even while loading or with
                    // an error shown above.
                    !isLoading && errorMessage == null || !clickedRawVideos.value.isEmpty() -> {
                        // This shadows the videoList parameter: the rows below always come from
                        // these ten fixed entries.
                        val videoList = listOf(
                            Triple("Belly Dance ", "#belly_dance", "2.0k likes"),
                            Triple("Belly Dance ", "#belly_dance", "3.5k likes"),
                            Triple("Belly Dance ", "#belly_dance", "4.7k likes"),
                            Triple("Belly Dance ", "#belly_dance", "5.2k likes"),
                            Triple("Belly Dance ", "#belly_dance", "3.0k likes"),
                            Triple("Belly Dance ", "#belly_dance", "8.4k likes"),
                            Triple("Belly Dance ", "#belly_dance", "1k likes"),
                            Triple("Belly Dance ", "#belly_dance", "3.0k likes"),
                            Triple("Belly Dance ", "#belly_dance", "56k likes"),
                            Triple("Belly Dance ", "#belly_dance", "95k likes")
                        )

                        LazyColumn(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(vertical = 5.dp),
                            verticalArrangement = Arrangement.spacedBy(8.dp)
                        ) {
                            videoList.let {
                                // The qualified receiver reaches the activity's member from inside
                                // the LazyColumn scope.
                                this@HomeActivity.VerticalItemListContent(clickedRawVideos, this@HomeActivity, videoList)
                            }
                        }
                    }
                }
            }
        }
    }
}
