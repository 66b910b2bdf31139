/*
 * Handles a submit of the typed video URL: non-empty text starts a download through the view model
 * and opens the downloading dialog, while empty text only shows a toast.
 */
package com.lanvovik.app.utils

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import com.lanvovik.app.ui.viewmodels.DownloadViewModel

internal class FileDownloadSubmitAction(
    private val downloadViewModel: DownloadViewModel,
    private val dialogTitle: String,
    private val context: Context,
    private val textState: MutableState<TextFieldValue>
) : () -> Unit {
    override fun invoke() {
        // Whitespace-only text passes this check and is sent to the download.
        if (textState.value.text.isNotEmpty()) {
            downloadViewModel.showSelectiveVideoDownload("")
            downloadViewModel.downloadVideo(
                dialogTitle,
                textState.value.text
            )
            downloadViewModel.showDownloadingDialog(true)
        } else {
            val message = "Enter $dialogTitle Video URL to download"
            context.showToast(message)
        }
    }
}
