/*
 * Lays out the two halves of the Home list as composables that read state from the activity's view
 * models and hand most of the drawing to the activity's own composables. The first half reads the
 * theme flag to pick a text colour and opens settings through an OpenSettingsAction. The second
 * half turns the bundled raw clips into android.resource URIs. It passes them, together with the
 * server lists from the video UI state, to a horizontal free list and a vertical premium list.
 */
package com.lanvovik.app.ui.activities.allscreens

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lanvovik.app.videodownloader.R

// Builds android.resource URIs for the bundled free or premium preview videos
private fun getRawVideoPaths(context: Context, free: Boolean): List<String> {
    return (if (free) listOf(
        R.raw.free_1, R.raw.free_2, R.raw.free_3, R.raw.free_4
    ) else listOf(
        R.raw.premium_1, R.raw.premium_2, R.raw.premium_3, R.raw.premium_4
    )).map { rawResId -> "android.resource://${context.packageName}/$rawResId" }
}

/**
 * The top of Home: title, Pro button and the way to Settings, then the URL input with the
 * platform tiles, then the Downloaded and Convert-to-MP3 cards.
 */
@Composable
internal fun HomeScreenFirstItem(activity: HomeActivity) {
    // collectAsState makes this composable recompose whenever the theme flow emits, so the text
    // colour follows every theme switch.
    val isDarkTheme = activity.themeViewModel.isDarkTheme().collectAsState().value
    val textColor = if (isDarkTheme) Color.White else Color.Black
    Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(5.dp)) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the title all the width left after the Pro button and the settings
            // icon, which pushes both of them to the right end.
            Text(
                text = stringResource(R.string.hd_video_downloader),
                modifier = Modifier.weight(1f),
                color = textColor,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )
            activity.ProButton(Modifier)
            // The 28 dp icon sits 8 dp after the Pro button, and its click handler is an
            // OpenSettingsAction built from the activity.
            Icon(
                imageVector = Icons.Filled.Settings,
                contentDescription = stringResource(R.string.settings),
                tint = textColor,
                modifier = Modifier
                    .padding(start = 8.dp)
                    .size(28.dp)
                    .clickable(onClick = OpenSettingsAction(activity))
            )
        }
        // The URL input and then the two-card box follow the header row, spaced 5 dp apart by the
        // column.
        activity.UrlInputLayout()
        activity.TwoCardsInBox(Modifier)
    }
}

/**
 * The free trending videos (bundled ones until the server's list arrives) and the premium list.
 */
@Composable
internal fun HomeScreenSecondItem(activity: HomeActivity) {
    val context = LocalContext.current
    // The by delegate re-reads the latest state on each recomposition, so loading, error and both
    // server lists stay current.
    val uiState by activity.videoUrlViewModel.videoUiState.collectAsState()
    // Remembered with no key, the bundled free list is built once for this composition and is not
    // rebuilt when the state changes.
    val freeVideos = remember { getRawVideoPaths(context, true) }
    // Keyed on proVideos, so whenever the server's premium list changes, the four bundled premium
    // URIs are rebuilt and the server URLs are appended after them; 4 bundled and 3 fetched give 7
    // rows.
    val premiumVideos = remember(uiState.proVideos) {
        (getRawVideoPaths(context, false) + uiState.proVideos).toMutableList()
    }
    Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        activity.HorizontalListWithHeading(
            videoList = uiState.freeVideos,
            isLoading = uiState.loading,
            errorMessage = uiState.error,
            rawVideos = freeVideos,
        )
        // The combined premium list goes in both as videoList and as rawVideos. The free list
        // instead passes the server and bundled videos separately.
        activity.VerticalItemList(
            videoList = premiumVideos,
            isLoading = uiState.loading,
            errorMessage = uiState.error,
            rawVideos = premiumVideos,
        )
    }
}
