/*
 * Draws the body of the convert dialogue: a close icon, a preview of the view model's file path,
 * and one control below them that depends on the conversion state. Both the close icon's enabled
 * flag and the bottom control read the view model's conversionState flow through collectAsState,
 * so every state change recomposes the column. Each button gets a small Function0 handler from
 * this package. Most of these handlers only hide the dialogue, while the Neutral button starts
 * conversion.
 */
package com.lanvovik.app.ui.activities.home.screen

import android.content.Context

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import coil.compose.AsyncImage

import com.lanvovik.app.ui.activities.allscreens.ConverterActivity
import com.lanvovik.app.ui.theme.primaryColor
import com.lanvovik.app.ui.viewmodels.ConverterViewModel
import com.lanvovik.app.videodownloader.R

/**
 * Holds the screen whose view model and ButtonStyle drive the dialogue, and the context used to
 * build the image loader.
 */
class ConvertDialogueContent(private val screen: ConverterScreen, private val context: Context) {
    @Composable
    operator fun invoke() {
        Column(modifier = Modifier.fillMaxWidth()) {
            // The close button is disabled while a conversion is running
            Image(
                painter = painterResource(R.drawable.icclose),
                contentDescription = "Close Button",
                modifier = Modifier
                    .padding(15.dp)
                    .size(30.dp)
                    .align(Alignment.End)
                    .clickable(
                        enabled = screen.converterViewModel.conversionState.collectAsState().value != ConverterViewModel.ConversionState.Converting,
                        onClick = ConvertDialogueCloseIconClick(screen)
                    )
            )
            // The preview loads from filePath with the screen's image loader and is cropped into a
            // 150dp square with rounded corners.
            AsyncImage(
                model = screen.converterViewModel.filePath,
                contentDescription = "Display Image",
                imageLoader = screen.getImageLoader(context),
                modifier = Modifier
                    .padding(horizontal = 10.dp)
                    .size(150.dp)
                    .clip(RoundedCornerShape(5.dp))
                    .align(Alignment.CenterHorizontally),
                contentScale = ContentScale.Crop
            )
            // Picks the bottom control from the current conversion state; any state not listed
            // here draws nothing below the preview.
            when (screen.converterViewModel.conversionState.collectAsState().value) {
                ConverterViewModel.ConversionState.Completed -> {
                    // On Completed, these three assignments run during composition, so they run
                    // again on every recomposition while the state stays Completed: the screen
                    // switches to its Converted type, the activity's audioScreen flag is set, and
                    // the dialogue is asked to close.
                    screen.screenType = ConverterScreen.ScreenType.Converted
                    ConverterActivity.audioScreen = true
                    screen.converterViewModel.showDialogue(false)
                    screen.ButtonStyle(
                        stringResource(R.string.completed),
                        true,
                        Modifier.fillMaxWidth().padding(15.dp).height(50.dp),
                        ConvertDialogueCompletedClick(screen)
                    )
                }
                // While Converting, only a spinner shows, and with the close icon disabled this
                // column offers no control until the state changes.
                ConverterViewModel.ConversionState.Converting -> {
                    CircularProgressIndicator(
                        modifier = Modifier
                            .padding(vertical = 15.dp)
                            .size(50.dp)
                            .align(Alignment.CenterHorizontally),
                        color = primaryColor
                    )
                }
                // Failed and Exists each show a labelled button whose handler only hides the
                // dialogue.
                ConverterViewModel.ConversionState.Failed -> {
                    screen.ButtonStyle(
                        stringResource(R.string.failed),
                        true,
                        Modifier.fillMaxWidth().padding(15.dp).height(50.dp),
                        ConvertDialogueFailedClick(screen)
                    )
                }
                // In Neutral, the button label is a literal rather than a string resource, and the
                // button starts conversion through ConvertStart.
                ConverterViewModel.ConversionState.Neutral -> {
                    screen.ButtonStyle(
                        "Start Converting",
                        true,
                        Modifier.fillMaxWidth().padding(15.dp).height(50.dp),
                        ConvertStart(screen)
                    )
                }
                ConverterViewModel.ConversionState.Exists -> {
                    screen.ButtonStyle(
                        stringResource(R.string.exists),
                        true,
                        Modifier.fillMaxWidth().padding(15.dp).height(50.dp),
                        ConvertDialogueExistsClick(screen)
                    )
                }
                else -> {}
            }
        }
    }
}
