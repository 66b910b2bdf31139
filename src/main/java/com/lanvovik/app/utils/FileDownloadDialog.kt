/*
 * Asks for a video link in a single-line field and hands it to a submit action bound to the view
 * model, with the title and context. The typed text is remembered inside the dialog: it survives
 * recomposition while show stays true. Because of the early return, that state leaves the
 * composition when show turns false, so the next opening starts empty. The title also prefixes the
 * heading: "Web" gives "Web Video Downloader".
 */
package com.lanvovik.app.utils

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.lanvovik.app.ui.theme.primaryColor
import com.lanvovik.app.ui.viewmodels.DownloadViewModel
import com.lanvovik.app.videodownloader.R

/**
 * Asks for a [dialogTitle] (platform) video URL and starts its download through
 * [downloadViewModel]; cancel calls [onDismiss].
 */
@Composable
fun FileDownloadDialog(
    isDark: Boolean,
    show: Boolean,
    dialogTitle: String,
    downloadViewModel: DownloadViewModel,
    onDismiss: () -> Unit
) {
    if (!show) return
    val context = LocalContext.current
    val textState = remember { mutableStateOf(TextFieldValue()) }
    val textColor = if (isDark) Color.White else Color.Black
    Dialog(onDismissRequest = FileDownloadDialogAction) {
        DialogCard(isDark) {
            Text(text = "$dialogTitle Video Downloader", color = textColor, style = headingTextStyle)
            Spacer(modifier = Modifier.height(12.dp))
            OutlinedTextField(
                value = textState.value,
                onValueChange = remember(textState) { FileDownloadTextChangedAction(textState) },
                placeholder = { Text(stringResource(R.string.paste_url_here)) },
                singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )
            Spacer(modifier = Modifier.height(12.dp))
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                // Cancel reuses the shared "no" string as its label.
                TextButton(onClick = remember(onDismiss) { FileDownloadCancelAction(onDismiss) }) {
                    Text(stringResource(R.string.no), color = textColor)
                }
                // Built again on each recomposition and given the state holder rather than its
                // text, so it can read whatever is in the field when clicked.
                TextButton(
                    onClick = FileDownloadSubmitAction(downloadViewModel, dialogTitle, context, textState)
                ) {
                    Text(stringResource(R.string.download), color = primaryColor)
                }
            }
        }
    }
}
