package com.lanvovik.app.ui.activities.allscreens

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.lanvovik.app.utils.NetworkManager
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class HomeActivity : AppCompatActivity(), NetworkManager.OnNetworkChangeListener {

    @Composable
    fun TwoCardsInBox(modifier: Modifier) {
        val cardHeight = 90.dp

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 5.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // The fixed cardHeight bounds both cards to the same 90.dp.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(cardHeight),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                // Both cards take weight 1f, so each gets half the row width. This card's 8.dp end
                // padding and the next card's 8.dp start padding, applied after the weight, come
                // out of each half and leave a 16.dp gap.
                DownloadedCard(
                    modifier = Modifier
                        .weight(1f)
                        .padding(end = 8.dp)
                )

                ConvertMp3Card(
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = 8.dp)
                )
            }
        }
    }
}
