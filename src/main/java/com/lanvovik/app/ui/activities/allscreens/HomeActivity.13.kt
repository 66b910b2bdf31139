package com.lanvovik.app.ui.activities.allscreens

import android.content.Intent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.material3.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import com.lanvovik.app.model.DownloadState
import com.lanvovik.app.ui.activities.home.screen.logger
import com.lanvovik.app.ui.components.ShowVideoInfoSheet
import com.lanvovik.app.ui.theme.primaryColor
import com.lanvovik.app.ui.theme.whiteColor
import com.lanvovik.app.utils.DownloadDialog
import com.lanvovik.app.utils.FileDownloadDialog
import com.lanvovik.app.utils.NetworkManager
import com.lanvovik.app.utils.showToast
import com.lanvovik.app.videodownloader.R
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class HomeActivity : Hilt_HomeActivity(), NetworkManager.OnNetworkChangeListener {

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    private fun RoundedCornerTextField(
        modifier: Modifier = Modifier,
        value: TextFieldValue,
        onValueChange: (TextFieldValue) -> Unit,
        hint: String
    ) {

        // The field always renders the caller's value. This local state only carries a pasted or
        // monitored link into onValueChange.
        var text by remember { mutableStateOf(TextFieldValue()) }
        val context = LocalContext.current
        val clipboardManager = LocalClipboardManager.current
        val focusManager = LocalSoftwareKeyboardController.current

        Box(modifier = modifier,
            contentAlignment = Alignment.TopStart
        ) {

            // The flag is collected inside the Box, so any change to it recomposes the whole
            // field.
            val clearText by homeViewModel.clearText.collectAsState()
            // While clearText stays true, every recomposition empties the field again, not just
            // the first one.
            if(clearText){
                onValueChange(TextFieldValue(""))
            }
            OutlinedTextField(
                value = value,
                onValueChange = { onValueChange(it) },
                modifier = modifier,
                textStyle = LocalTextStyle.current.copy(color = Color.Black),
                placeholder = { Text(text = hint, color = Color.Gray) },
                trailingIcon = {
                    if (value.text.isNotEmpty()) {
                        Icon(
                            imageVector = Icons.Default.Clear,
                            contentDescription = "clear text",
                            modifier = Modifier.clickable {
                                onValueChange(TextFieldValue(""))
                            }
                        )
                    }
                },
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                keyboardActions = KeyboardActions(onDone = { focusManager!!.hide()}),
                singleLine = true,
                shape = RoundedCornerShape(15.dp),
                colors = TextFieldDefaults.outlinedTextFieldColors(
                    containerColor = whiteColor,
                    cursorColor = Color.Black,
                    focusedBorderColor = primaryColor,
                    unfocusedBorderColor = primaryColor
                )
            )

            // The paste icon shows only when the field is empty and the clear icon only when it is
            // not, so the two never overlap at the field's end.
            if(value.text.isEmpty()) {
                Image(
                    painter = painterResource(id = R.drawable.icon_paste_link),
                    contentDescription = "paste icon",
                    modifier = Modifier
                        .padding(end = 10.dp)
                        .align(Alignment.CenterEnd)
                        .clickable {
                            // getText() gives null when the clipboard holds no text, and then the
                            // tap does nothing.
                            clipboardManager.getText()?.let {
                                text = TextFieldValue(it.text)
                                onValueChange(text)
                            }
                        },
                    colorFilter = ColorFilter.tint(Color(0xFF8C8C8C))
                )
            }

            // A link picked up by the clipboard monitor fills the field once, then the monitor is reset.
            val link = clipboardMonitor.link.collectAsState()
            if (link.value.isNotEmpty()) {
                text = TextFieldValue(link.value)
                onValueChange(text)
                clipboardMonitor.neutralize()
            }
        }

    }

    @Composable
    fun SetObserver() {

        val showDownloadingDialog by downloadViewModel.showDownloadingDialog.collectAsState()
        val showSelectiveVideoDownload by downloadViewModel.showSelectiveVideoDownload.collectAsState()

        // The dialog is composed in both branches. The flag only selects windowWidthSize.
        when (showDownloadingDialog) {
            true -> {
                DownloadDialog(windowWidthSize = true)
            }

            false -> {
                DownloadDialog(windowWidthSize = false)
            }
        }

        // The platform names are matched against string resources, so only these four localized
        // names open the file dialog. The empty string that onDismiss sets falls through to else
        // and closes it.
        when (showSelectiveVideoDownload) {
            stringResource(R.string.facebook),
            stringResource(R.string.instagram),
            stringResource(R.string.linkedin),
            stringResource(R.string.tiktok) -> {
                FileDownloadDialog(themeViewModel.isDarkThemeEnabled().value,
                    show = true,
                    showSelectiveVideoDownload,
                    onDismiss = {
                        downloadViewModel.showSelectiveVideoDownload("")
                    }, downloadViewModel = downloadViewModel)

            }

            else -> {
                DownloadDialog(windowWidthSize = false)
            }
        }

        when (val state = downloadViewModel.downloadState.collectAsState().value) {

            is DownloadState.Success -> {
                // On dismiss, the view model is handed to DownloadedActivity before the activity
                // is started, so it is already set when that screen opens.
                ShowVideoInfoSheet(show = true, state.downloadVideoModel,
                    downloadViewModel = downloadViewModel,
                    onDismiss = {
                        DownloadedActivity.setDownloadViewModel(downloadViewModel)
                        startActivity(
                            Intent(this, DownloadedActivity::class.java))
                    })

                // Both Success and Failure hide the downloading dialog once a result arrives.
                // Loading leaves it as it is.
                downloadViewModel.showDownloadingDialog(show = false)
                logger(message = "other Success")
            }

            is DownloadState.Failure -> {
                downloadViewModel.showDownloadingDialog(show = false)
                // Only the Failure branch calls neutralizeState. Success does not, so its sheet is
                // composed again on every recomposition while that state lasts.
                downloadViewModel.neutralizeState()
                showToast(state.error)

                logger(message = "other Failure")
            }

            is DownloadState.Loading -> {
                logger(message = "other Loading")
            }

            is DownloadState.Empty -> {
                // Empty logs the same message as Loading, so the log alone cannot tell the two
                // states apart.
                logger(message = "other Loading")
            }

            else -> {
            }
        }

    }

}
