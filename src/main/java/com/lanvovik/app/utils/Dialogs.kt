/*
 * Shared dialogs: a blocking progress dialog, an exit confirmation and a no-internet prompt. The
 * last two sit on DialogCard, a full-width rounded card whose colour follows the dark flag. Most
 * button and dismiss handlers are small callable objects remembered against the callback or state
 * they wrap, so each stays the same instance until that input changes.
 */
package com.lanvovik.app.utils

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.lanvovik.app.ui.theme.DARK_BLACK
import com.lanvovik.app.ui.theme.LIGHT_BLACK
import com.lanvovik.app.ui.theme.primaryColor
import com.lanvovik.app.videodownloader.R

/**
 * One shape serves both the card background and the progress dialog background, so their corners
 * match.
 */
internal val DialogShape = RoundedCornerShape(16.dp)

@Composable
internal fun DialogCard(isDark: Boolean, content: @Composable () -> Unit) {
    // The shape goes to background before padding, so the 20.dp padding lies inside the painted
    // card.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(if (isDark) LIGHT_BLACK else Color.White, DialogShape)
            .padding(20.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) { content() }
}

/**
 * The "fetching video" progress dialog. It shows while [windowWidthSize] is true and cannot be
 * dismissed by the user: the download flow closes it.
 */
@Composable
fun DownloadDialog(windowWidthSize: Boolean) {
    // There is no internal open state: the dialog leaves the composition as soon as the caller
    // passes false.
    if (!windowWidthSize) return
    Dialog(
        onDismissRequest = DownloadDialogAction,
        properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false)
    ) {
        // White card and DARK_BLACK text whatever the theme.
        Row(
            modifier = Modifier
                .background(Color.White, DialogShape)
                .padding(24.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            CircularProgressIndicator(color = primaryColor)
            Spacer(modifier = Modifier.width(16.dp))
            Text(text = stringResource(R.string.fetching_videos), color = DARK_BLACK)
        }
    }
}

/** Asks whether to leave the app: yes calls [onConfirmClick], no or outside calls [onDismiss]. */
@Composable
fun ExitDialog(isDarkTheme: Boolean, onDismiss: () -> Unit, onConfirmClick: () -> Unit) {
    val textColor = if (isDarkTheme) Color.White else Color.Black
    // With the default dialog properties, the back button also reaches onDismissRequest and so
    // ends in onDismiss.
    Dialog(onDismissRequest = remember(onDismiss) { ExitDialogDismissAction(onDismiss) }) {
        DialogCard(isDarkTheme) {
            Text(text = stringResource(R.string.exit_app), color = textColor, style = headingTextStyle)
            Spacer(modifier = Modifier.height(16.dp))
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly) {
                TextButton(onClick = remember(onDismiss) { ExitDialogNoAction(onDismiss) }) {
                    Text(stringResource(R.string.no), color = textColor)
                }
                TextButton(onClick = remember(onConfirmClick) { ExitDialogOkAction(onConfirmClick) }) {
                    Text(stringResource(R.string.yes), color = primaryColor)
                }
            }
        }
    }
}

/**
 * "Please check your internet" while [show] is true, until closed. The button calls [onDismiss]
 * (the callers open the network settings there) and closes the dialog.
 */
@Composable
fun InternetDialog(isDarkTheme: Boolean, show: Boolean, onDismiss: () -> Unit) {
    // The flag is recreated from show each time show changes. If show goes from false to true, a
    // dialog the user closed opens again; while show stays true, a closed dialog stays closed.
    val dialogOpen = remember(show) { mutableStateOf(show) }
    if (!dialogOpen.value) return
    val textColor = if (isDarkTheme) Color.White else Color.Black
    // Keyed on the state object, which is replaced whenever show changes, so the close action
    // always holds the current flag.
    Dialog(onDismissRequest = remember(dialogOpen) { InternetDialogCloseAction(dialogOpen) }) {
        DialogCard(isDarkTheme) {
            Text(
                text = stringResource(R.string.please_check_your_internet),
                color = textColor,
                style = mediumTextStyle
            )
            Spacer(modifier = Modifier.height(16.dp))
            TextButton(onClick = InternetDialogTryAgainAction(onDismiss, dialogOpen)) {
                Text(stringResource(R.string.settings), color = primaryColor)
            }
        }
    }
}
