package com.lanvovik.app.ui.activities.allscreens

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
     * Registered as a property initializer so the launcher exists before the activity starts, as
     * the result API requires. The result is ignored, so after granting, the user has to tap the
     * card again.
     */
    private val permissionLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { }

    /**
     * The height is fixed at 80dp, so the caller's modifier controls only width and placement.
     */
    @Composable
    fun DownloadedCard(
        modifier: Modifier
    ) {
        val cardShape = RoundedCornerShape(15.dp)
        // Collected as state so the card recomposes with the right color when the theme flips.
        val cardColor: Color =
            if (getThemeViewModel().isDarkTheme().collectAsState().value) TEXT_FIELD_COLOR_DARK else secondaryVariantColor
        val cardElevation = CardDefaults.cardElevation(defaultElevation = 2.dp)

        ElevatedCard(
            modifier = modifier
                .height(80.dp)
                .clickable {
                    // Logged on every tap, including taps that only trigger the permission
                    // request.
                    Utils.logEvent("Home_Download_card_Click")
                    // Without every permission, the tap only requests them and the downloaded
                    // screen does not open.
                    if (!getPermissionsManager().haveAllPermissions()) {
                        getPermissionsManager().requestPermissions(permissionLauncher)
                    } else {
                        val intent = Intent(this@HomeActivity, DownloadedActivity::class.java)
                        // Set on DownloadedActivity's companion before the intent is handed on, so
                        // the next screen reads this activity's download view model.
                        DownloadedActivity.downloadViewModel = getDownloadViewModel()
                        showInterstitialAd(intent)
                    }
                },
            shape = cardShape,
            colors = CardDefaults.cardColors(
                containerColor = cardColor
            ),
            elevation = cardElevation
        ) {
            Box(
                modifier = Modifier.fillMaxSize().padding(5.dp),
                contentAlignment = Alignment.Center
            ) {
                Row(
                    modifier = Modifier.fillMaxSize().padding(8.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painter = painterResource(R.drawable.img_download_vid),
                        contentDescription = "Video Icon",
                        modifier = Modifier
                            .size(50.dp)
                            .padding(end = 8.dp)
                    )
                    // Kept to one line and ellipsized so a long translation cannot grow the card.
                    Text(
                        text = getString(R.string.downloaded),
                        color = if (getThemeViewModel().isDarkTheme().collectAsState().value) Color.White else Color.Black,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = TextStyle(fontSize = 12.sp, fontWeight = FontWeight.Normal)
                    )
                }
            }
        }
    }
}
