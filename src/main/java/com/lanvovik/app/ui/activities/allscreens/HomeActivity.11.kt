package com.lanvovik.app.ui.activities.allscreens

import android.annotation.SuppressLint
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lanvovik.app.ui.theme.TEXT_FIELD_COLOR_DARK
import com.lanvovik.app.ui.theme.secondaryVariantColor
import com.lanvovik.app.utils.NetworkManager
import com.lanvovik.app.utils.Utils
import com.lanvovik.app.videodownloader.R
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class HomeActivity : BaseActivity(), NetworkManager.OnNetworkChangeListener {

    /**
     * Registered as a property initializer because registerForActivityResult must run before the
     * activity is started. The callback is empty, so granting permissions does not continue to the
     * converter; the user has to tap the card again.
     */
    private val permissionLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { }

    @SuppressLint("AutoboxingStateCreation")
    @Composable
    fun ConvertMp3Card(modifier: Modifier) {
        val shape = RoundedCornerShape(15.dp)
        // Collecting the theme state makes the card recompose with the matching color when the
        // theme flips.
        val cardColor = if (themeViewModel.isDarkTheme().collectAsState().value) {
            TEXT_FIELD_COLOR_DARK // Dark theme color
        } else {
            secondaryVariantColor // Light theme color
        }
        val cardElevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
        val cardColors = CardDefaults.cardColors(containerColor = cardColor)

        ElevatedCard(
            modifier = modifier
                .height(80.dp)
                .clickable { // Use the standard clickable modifier
                    // Logged on every tap, including taps that end in a permission request rather
                    // than navigation.
                    Utils.logEvent("Home_MP3_Card_Click")
                    // When any permission is missing, the tap only asks for permissions and never
                    // navigates in the same click.
                    if (!permissionsManager.haveAllPermissions()) {
                        permissionsManager.requestPermissions(permissionLauncher)
                    } else {
                        // Navigate to ConverterActivity
                        val substituteIntent = Intent(
                            this@HomeActivity,
                            ConverterActivity::class.java
                        )
                        // The converter screen opens only through showInterstitialAd with this
                        // intent, never through a direct startActivity here.
                        showInterstitialAd(intent = substituteIntent)
                    }
                },
            shape = shape,
            colors = cardColors,
            elevation = cardElevation
        ) {
            // The content inside the card
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(5.dp),
                contentAlignment = Alignment.Center // Center the content within the Card
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(8.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.img_audio_download),
                        contentDescription = "Music Icon",
                        modifier = Modifier
                            .size(50.dp)
                            .padding(end = 8.dp), // Space between icon and text
                    )
                    // The label is capped at one line and ellipsized, so long translations are cut
                    // off instead of growing the fixed 80dp card.
                    Text(
                        text = getString(R.string.covert_to_mp3),
                        color = if (themeViewModel.isDarkTheme().collectAsState().value) {
                            Color.White
                        } else {
                            Color.Black
                        },
                        style = TextStyle(
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Normal,
                        ),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                }
            }
        }
    }

}
