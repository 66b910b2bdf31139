package com.lanvovik.app.ui.activities.allscreens

import android.os.Bundle
import android.util.Log

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.lanvovik.app.admob_utils.remote_config.RemoteConfigUtils
import com.lanvovik.app.admob_utils.utils.AdsConstants
import com.lanvovik.app.adsutils.PopulatePreLoadNative
import com.lanvovik.app.ui.theme.SocialVideoDownloaderTheme
import com.lanvovik.app.ui.theme.Language_NATIVE_BG_Color
import com.lanvovik.app.ui.theme.primaryColor
import com.lanvovik.app.utils.Const
import com.lanvovik.app.utils.PrefManager
import com.lanvovik.app.utils.Utils
import com.lanvovik.app.videodownloader.R

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import kotlin.system.exitProcess

@AndroidEntryPoint
class ExitActivity : ComponentActivity() {
    private var exitVideos: ArrayList<String>? = null

    @Inject
    lateinit var prefManager: PrefManager

    override fun onCreate(savedInstanceState: Bundle?) {
        // prefManager is injected by Hilt during super.onCreate, so it must not be read before
        // this call.
        super.onCreate(savedInstanceState)
        // This runs on every onCreate, so recreating the activity, for example on rotation, logs
        // the event again.
        Utils.logEvent("Exit_Screen")
        getIntentData()
        setContent {
          SocialVideoDownloaderTheme {
            ExitScreen(prefManager.themeDark)
          }
        }
    }

    private fun getIntentData() {
        // This is null when the launching intent has no "exitVideos" extra. Here it is only
        // logged.
        exitVideos = intent.getStringArrayListExtra("exitVideos")
        Log.d("EXITVID", "getIntentData: $exitVideos")
    }


    @Composable
    fun ExitScreen(isDarkMode: Boolean) {
        // The scroll keeps the buttons reachable when the ad and prompt are taller than the
        // screen.
        Column(
          modifier = Modifier.fillMaxSize().background(if (isDarkMode) Color.Black else Color.White).verticalScroll(rememberScrollState()),
          verticalArrangement = Arrangement.Center,
          horizontalAlignment = Alignment.Start
        ) {

          Spacer(modifier = Modifier.padding(top = 4.dp))

            // The ad area appears only when purchaseStatus is false and a preloaded exit native ad
            // exists. In every other case only a log line is written and the screen shows just the
            // prompt.
            if (!AdsConstants.purchaseStatus) {
              // The shared value is read once into a local, so the null check and
              // PopulatePreLoadNative see the same ad object.
              val preloadNativeExit = Const.preloadNativeExit
              preloadNativeExit?.let {
                Box(modifier = Modifier.fillMaxWidth().background(Language_NATIVE_BG_Color).padding(5.dp),
                  contentAlignment = Alignment.Center,) {
                  Box(modifier = Modifier
                    .fillMaxWidth()
                    .background(Language_NATIVE_BG_Color),
                    contentAlignment = Alignment.TopStart) {
                    PopulatePreLoadNative(it, true, Modifier.fillMaxWidth()) {}
                  }
                }
              } ?:  Log.i("dlsadasidoidoia","ad is null")
            }else{
              Log.i("dlsadasidoidoia","as ${AdsConstants.purchaseStatus}")
            }


            Column(
              modifier = Modifier.fillMaxWidth().padding(16.dp),
              verticalArrangement = Arrangement.Top,
              horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Title section
                Text(
                    text = stringResource(R.string.exit_app),
                    modifier = Modifier.padding(bottom = 40.dp),
                    color = if (isDarkMode) Color.White else primaryColor,
                    fontWeight = FontWeight.ExtraBold,
                    textAlign = TextAlign.Center
                )

                Row(
                  modifier = Modifier.fillMaxWidth(),
                  horizontalArrangement = Arrangement.spacedBy(16.dp),
                  verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Both buttons use weight(1f), so they split the row width equally after the
                    // 16dp gap.
                    Box(
                      modifier = Modifier
                        .weight(1f)
                        .height(50.dp)
                        .border(
                          2.dp, primaryColor, RoundedCornerShape(16.dp) // Adjust the corner radius here
                        )
                        .clickable {
                          // Both resets run before exitProcess because no code after that call
                          // runs. finishAffinity closes every activity in the task, and
                          // finishAndRemoveTask also drops the task from recents.
                          AdsConstants.reset()
                          RemoteConfigUtils().resetFirebaseCache()
                          finishAffinity()
                          finishAndRemoveTask()
                          exitProcess(0)
                        },
                      contentAlignment = Alignment.Center) {
                        Text(
                            text = stringResource(R.string.yes),
                            color = if (isDarkMode) Color.White else primaryColor,
                            textAlign = TextAlign.Center
                        )
                    }

                    // "No" only finishes this activity, returning to the previous screen without
                    // exiting the app.
                    Box(
                      modifier = Modifier
                        .weight(1f)
                        .height(50.dp)
                        .border(
                          2.dp, primaryColor, RoundedCornerShape(16.dp) // Adjust the corner radius here
                        )
                        .clickable { finish() },
                      contentAlignment = Alignment.Center) {
                        Text(
                            text = stringResource(R.string.no),
                            color = if (isDarkMode) Color.White else primaryColor,
                            textAlign = TextAlign.Center
                        )
                    }
                }

            }

        }
    }

}
