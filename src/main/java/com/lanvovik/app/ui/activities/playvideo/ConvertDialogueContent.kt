/*
 * Draws the conversion dialogue as a composable lambda. All of its data and actions come from the
 * PlayVideo instance: converterViewModel supplies the file path, the conversion state and the
 * showDialogue/startConverting calls, and the activity supplies the image loader, ButtonStyle and
 * startActivity. On each recomposition it collects conversionState and chooses one bottom control:
 * a start button, a spinner, or a button that closes the dialogue. Reaching Completed also opens
 * ConverterActivity. The close icon is disabled while Converting.
 */
package com.lanvovik.app.ui.activities.playvideo

import android.content.Intent
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.lanvovik.app.ui.activities.allscreens.ConverterActivity
import com.lanvovik.app.ui.theme.LIGHT_BLACK
import com.lanvovik.app.ui.theme.primaryColor
import com.lanvovik.app.ui.viewmodels.ConverterViewModel.ConversionState
import com.lanvovik.app.videodownloader.R

/**
 * Content of the conversion dialogue: a close button, a preview of the file being converted
 * and a button or progress indicator that follows the current conversion state.
 */
class ConvertDialogueContent(
    private val isDark: Boolean,
    private val video: PlayVideo
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The background colour follows isDark, so the same content works in both themes.
        Surface(
            shape = RoundedCornerShape(16.dp),
            color = if (isDark) LIGHT_BLACK else Color.White
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The enabled flag is recomputed from the collected state on every recomposition.
                // While Converting, taps on the icon are ignored; in any other state a tap hides
                // the dialogue.
                Image(
                    painter = painterResource(R.drawable.icclose),
                    contentDescription = "Close Button",
                    modifier = Modifier
                        .padding(15.dp)
                        .size(30.dp)
                        .align(Alignment.End)
                        .clickable(
                            enabled = video.converterViewModel.conversionState
                                .collectAsState().value != ConversionState.Converting
                        ) {
                            video.converterViewModel.showDialogue(false)
                        }
                )

                // Previews filePath using the activity's image loader, cropped to a 150dp rounded
                // square and centred horizontally.
                AsyncImage(
                    model = video.converterViewModel.filePath,
                    contentDescription = "Display Image",
                    imageLoader = video.getImageLoader(),
                    modifier = Modifier
                        .padding(horizontal = 10.dp)
                        .size(150.dp)
                        .clip(RoundedCornerShape(5.dp))
                        .align(Alignment.CenterHorizontally),
                    contentScale = ContentScale.Crop
                )

                // Only one control is drawn for the current state. Any state not listed here draws
                // nothing below the preview.
                when (video.converterViewModel.conversionState.collectAsState().value) {
                    ConversionState.Completed -> {
                        video.ButtonStyle(
                            stringResource(R.string.completed), true,
                            Modifier.fillMaxWidth()
                                .padding(15.dp)
                                .height(50.dp)
                        ) {
                            video.converterViewModel.showDialogue(false)
                        }
                        // Keyed on Unit, the effect runs once when the Completed branch enters
                        // composition. Further recompositions while the state stays Completed do
                        // not launch the activity again. Leaving Completed and then re-entering it
                        // would launch it again.
                        LaunchedEffect(Unit) {
                            // Here video acts as the Context. The isAudioScreen extra is set to
                            // true for the opened screen.
                            video.startActivity(
                                Intent(video, ConverterActivity::class.java)
                                    .putExtra("isAudioScreen", true)
                            )
                        }
                    }

                    // While Converting there is no button, only the spinner, so neither this
                    // control nor the close icon can act.
                    ConversionState.Converting -> {
                        CircularProgressIndicator(
                            modifier = Modifier.padding(vertical = 15.dp)
                                .size(50.dp).align(Alignment.CenterHorizontally),
                            color = primaryColor
                        )
                    }

                    ConversionState.Failed -> {
                        video.ButtonStyle(
                            stringResource(R.string.failed), true,
                            Modifier.fillMaxWidth()
                                .padding(15.dp)
                                .height(50.dp)
                        ) {
                            video.converterViewModel.showDialogue(false)
                        }
                    }

                    // This is the only branch whose button calls startConverting. Every other
                    // button just closes the dialogue.
                    ConversionState.Neutral -> {
                        video.ButtonStyle(
                            "Start Converting", true,
                            Modifier.fillMaxWidth()
                                .padding(15.dp)
                                .height(50.dp)
                        ) {
                            video.converterViewModel.startConverting()
                        }
                    }

                    // When the state is Exists, no conversion is offered; the button only
                    // dismisses the dialogue.
                    ConversionState.Exists -> {
                        video.ButtonStyle(
                            stringResource(R.string.exists), true,
                            Modifier.fillMaxWidth()
                                .padding(15.dp)
                                .height(50.dp)
                        ) { video.converterViewModel.showDialogue(false) }
                    }

                    else -> {}
                }
            }
        }

    }

}
