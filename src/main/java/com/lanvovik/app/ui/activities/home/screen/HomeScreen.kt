/*
 * Builds the home screen's Compose content. HomeScreen does one-time setup: an analytics event,
 * the app language and the theme preference. It then hands off to SetObserver, which collects the
 * download view model's flows and turns them into dialogs, toasts and log lines. Data flows from
 * the view models' flows into composition and goes back to the view model only through calls such
 * as showDownloadingDialog, showSelectiveVideoDownload and neutralizeState. LoadingAdvertisement
 * and DialogTextField are standalone composables styled with the app's theme colors.
 */
package com.lanvovik.app.ui.activities.home.screen

import android.util.Log
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.lanvovik.app.model.DownloadState
import com.lanvovik.app.ui.theme.TEXT_FIELD_COLOR_DARK
import com.lanvovik.app.ui.theme.TEXT_FIELD_WHITE_COLOR_DARK
import com.lanvovik.app.ui.theme.primaryColor
import com.lanvovik.app.ui.theme.secondaryVariantColor
import com.lanvovik.app.ui.viewmodels.DownloadViewModel
import com.lanvovik.app.utils.DownloadDialog
import com.lanvovik.app.utils.FileDownloadDialog
import com.lanvovik.app.utils.PrefManager
import com.lanvovik.app.utils.ThemeViewModel
import com.lanvovik.app.utils.Utils
import com.lanvovik.app.utils.showToast
import com.lanvovik.app.videodownloader.R

/**
 * The theme value passed on is collected from themeViewModel.isDarkTheme(), so each emission of
 * that flow recomposes SetObserver with the new value.
 */
@Composable
fun HomeScreen(
    navController: NavController,
    downloadViewModel: DownloadViewModel,
    themeViewModel: ThemeViewModel
) {
    // This and the language call below run when the screen first appears, not on each
    // recomposition.
    remember { Utils.logEvent("Home_Screen") }
    val context = LocalContext.current
    // The preference is read once on first composition, and remember keeps that value across
    // recompositions.
    var isDarkMode by remember { mutableStateOf(PrefManager(context).getThemeDark()) }
    remember { Utils.setCurrentLanguage(context, PrefManager(context).getString("SELECTED_LANGUAGE", "en")) }

    // Keyed on the view model instance, so the preference is re-read on first launch and again
    // only if a different themeViewModel object is passed in, not when the theme value itself
    // changes.
    LaunchedEffect(key1 = themeViewModel) {
        isDarkMode = PrefManager(context).getThemeDark()
    }
    SetObserver(
        navController = navController,
        theme = themeViewModel.isDarkTheme().collectAsState().value,
        downloadViewModel = downloadViewModel,
        themeViewModel = themeViewModel
    )

}

@Composable
private fun SetObserver(
    navController: NavController,
    theme: Boolean,
    downloadViewModel: DownloadViewModel,
    themeViewModel: ThemeViewModel
) {
    val context = LocalContext.current
    // collectAsState subscribes for as long as SetObserver stays in composition, and every
    // emission of these flows recomposes this function.
    val isDownloadDialogDisplayed =
        downloadViewModel.showDownloadingDialog.collectAsState()
    val isSelectiveVideoDownload = downloadViewModel.showSelectiveVideoDownload.collectAsState()
    val state = downloadViewModel.downloadState.collectAsState().value

    if (isDownloadDialogDisplayed.value) {
        DownloadDialog(true)
    } else {
        DownloadDialog(false)
    }
    // The selective download dialog opens only when the flag string equals one of the four
    // localized platform names, compared against the current resources. Any other value, such as
    // the one written on dismiss, falls to the else branch.
    if (isSelectiveVideoDownload.value == stringResource(id = R.string.facebook)
        || isSelectiveVideoDownload.value == stringResource(id = R.string.instagram)
        || isSelectiveVideoDownload.value == stringResource(id = R.string.linkedin)
        || isSelectiveVideoDownload.value == stringResource(id = R.string.tiktok)
    ) {
        // Dismissing writes a value back to the view model that matches none of the four names, so
        // the check above fails on the next recomposition and the dialog closes.
        FileDownloadDialog(themeViewModel.isDarkThemeEnabled().value, true, isSelectiveVideoDownload.value, downloadViewModel, onDismiss = {
            downloadViewModel.showSelectiveVideoDownload("")
        })
    } else {
        DownloadDialog(false)
    }
    // These branches call the view model directly from composition, so they run again on every
    // recomposition while the state is unchanged. For example, Success keeps calling
    // showDownloadingDialog(false) and logging.
    when (state) {
        is DownloadState.Success -> {
            downloadViewModel.showDownloadingDialog(false)
            logger("Success")
        }

        is DownloadState.Failure -> {
            // On failure the progress dialog is hidden, the view model is told to reset its state,
            // and the error text is shown as a toast.
            downloadViewModel.showDownloadingDialog(false)
            downloadViewModel.neutralizeState()
            context.showToast(state.error)
            logger("Failure")
        }

        // Loading and Empty are both logged with the same "Loading" message.
        DownloadState.Loading, DownloadState.Empty -> {
            logger("Loading")
        }
    }
}

/**
 * Writes every message at error level under TAG, including routine ones such as "Success".
 */
fun logger(s: String) {
    Log.e(TAG, s)
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LoadingAdvertisement(isDisplayed: Boolean) {
    // onDismissRequest is empty, so back presses and outside taps do not close the dialog. It
    // disappears only when the caller recomposes with isDisplayed set to false.
    if (isDisplayed) {
        BasicAlertDialog(content = {
            Box(contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = primaryColor)
            }
        }, onDismissRequest = { }, modifier = Modifier
            .size(150.dp)
            .clip(RoundedCornerShape(20.dp))
        )
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DialogTextField(
    modifier: Modifier = Modifier,
    isDarkModeEnabled: Boolean = false,
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    hint: String,
) {
    // The input text and cursor stay black, and the container uses secondaryVariantColor in both
    // modes. Only the placeholder and border colors follow isDarkModeEnabled. In dark mode the
    // border is TEXT_FIELD_COLOR_DARK whether or not the field is focused.
    OutlinedTextField(value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        textStyle = LocalTextStyle.current.copy(
            Color.Black
        ),
        placeholder = {
            Text(
                text = hint,
                color = if (isDarkModeEnabled) {
                    TEXT_FIELD_WHITE_COLOR_DARK
                } else {
                    Color.Gray
                },
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        },
        singleLine = true,
        maxLines = 1,
        shape = RoundedCornerShape(10.dp),
        colors = OutlinedTextFieldDefaults.colors(
            focusedContainerColor = secondaryVariantColor,
            unfocusedContainerColor = secondaryVariantColor,
            cursorColor = Color.Black,
            focusedBorderColor = if (isDarkModeEnabled) TEXT_FIELD_COLOR_DARK else primaryColor,
            unfocusedBorderColor = if (isDarkModeEnabled) TEXT_FIELD_COLOR_DARK else secondaryVariantColor,
        )
    )
}
