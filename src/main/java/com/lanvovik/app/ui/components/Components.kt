/*
 * Compose building blocks for a screen where a video link is entered and downloaded. They cover a
 * link text field with clear and paste actions, a scrollable row of platform tiles that each open
 * a links screen, an icon button, a host check for pasted links, and two bottom sheets that show
 * video details and start a download. The text field is controlled: the caller owns the
 * TextFieldValue, and every edit, clear, paste or view-model reset goes back through
 * onValueChange. Each sheet keeps its own visibility, selection and ad-overlay state in remember,
 * seeded once from its bottomSheetState argument. Dismissing a sheet resets the download state in
 * the matching view model.
 */
package com.lanvovik.app.ui.components

import android.app.Activity
import android.content.Intent
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonColors
import androidx.compose.material3.Text
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.lanvovik.app.admob_utils.InternetManager
import com.lanvovik.app.admob_utils.LoadingAds
import com.lanvovik.app.admob_utils.interstitial.DownloadInterstitial
import com.lanvovik.app.adsutils.PopulatePreLoadNative
import com.lanvovik.app.data.network.instagram_downloader_api.view_model.InstagramDownloaderViewModel
import com.lanvovik.app.model.DownloadVideoModel
import com.lanvovik.app.model.VideoDownloadInfo
import com.lanvovik.app.ui.activities.home.screen.LoadingAdvertisement
import com.lanvovik.app.ui.activities.links_screen.SocialLinksActivity
import com.lanvovik.app.ui.theme.GREY_COLOR
import com.lanvovik.app.ui.theme.Language_NATIVE_BG_Color
import com.lanvovik.app.ui.theme.lightPink
import com.lanvovik.app.ui.theme.primaryColor
import com.lanvovik.app.ui.theme.secondaryColor
import com.lanvovik.app.ui.theme.secondaryVariantColor
import com.lanvovik.app.ui.theme.TEXT_FIELD_COLOR_DARK
import com.lanvovik.app.ui.theme.TEXT_FIELD_WHITE_COLOR_DARK
import com.lanvovik.app.ui.viewmodels.DownloadViewModel
import com.lanvovik.app.ui.viewmodels.HomeViewModel
import com.lanvovik.app.utils.Const
import com.lanvovik.app.utils.GradientButton
import com.lanvovik.app.utils.ImageFromUrl
import com.lanvovik.app.utils.PrefManager
import com.lanvovik.app.utils.RegularTextView
import com.lanvovik.app.utils.Utils
import com.lanvovik.app.utils.headingTextStyle
import com.lanvovik.app.utils.regularText
import com.lanvovik.app.utils.showToast
import com.lanvovik.app.videodownloader.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Controlled single-line link field: it never stores the shown text itself, so a caller that
 * ignores onValueChange gets a field that does not change. A trailing clear icon appears while
 * there is text, and a paste icon is overlaid at the end of the Box while there is none, so
 * exactly one of the two is visible at a time.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RoundedCornerTextField(
    modifier: Modifier = Modifier,
    isDarkModeEnabled: Boolean = false,
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    hint: String,
    homeViewModel: HomeViewModel = viewModel(),
    isReadOnly: Boolean = false
) {

    // Holds the value built from the clipboard just before it is handed to onValueChange; what is
    // displayed still comes only from value.
    var textState by remember { mutableStateOf(TextFieldValue("")) }

    val context = LocalContext.current
    val clipboardManager = LocalClipboardManager.current

    val keyboardController = LocalSoftwareKeyboardController.current

    Box(modifier = modifier) {
        // While the view model's clearText flag is true, every recomposition pushes an empty value
        // to the caller, so the field stays blank until something sets the flag back to false.
        val clearText by homeViewModel.clearText.collectAsState()

        if (clearText) {
            onValueChange(TextFieldValue(""))
        }
        val textColor = if (isDarkModeEnabled) Color.White else Color.Black
        // The dark-mode colours apply to the typed text, the hint, the container and the unfocused
        // border, while the cursor stays black and the focused border uses primaryColor in both
        // modes.
        val hintTextColor = if (isDarkModeEnabled) TEXT_FIELD_WHITE_COLOR_DARK else Color.Gray

        val containerColor = if (isDarkModeEnabled) TEXT_FIELD_COLOR_DARK else secondaryVariantColor
        val unfocusedBorderColor = if (isDarkModeEnabled) TEXT_FIELD_COLOR_DARK else secondaryVariantColor

        val outlinedColors = OutlinedTextFieldDefaults.colors(
            focusedContainerColor = containerColor,
            unfocusedContainerColor = containerColor,
            cursorColor = Color.Black,
            focusedBorderColor = primaryColor,
            unfocusedBorderColor = unfocusedBorderColor
        )

        // The modifier passed in is applied both to the outer Box and to the field, so size or
        // padding given by the caller takes effect on both layers.
        OutlinedTextField(
            value = value,
            onValueChange = { newText ->
                if (newText.text.isEmpty()){
                    // When an edit leaves no text, a fresh empty value is sent instead of newText,
                    // so no leftover selection or composition range comes with it.
                    onValueChange(TextFieldValue(""))
                } else {
                    onValueChange(newText)
                }
            },
            modifier = modifier,
            singleLine = true,
            readOnly = isReadOnly,
            placeholder = { Text(text = hint, color = hintTextColor, maxLines = 1) },
            trailingIcon = {
                if (value.text.isNotEmpty()) {
                    // Clearing goes through the same onValueChange as typing, so the caller sees a
                    // clear as an ordinary edit to an empty value.
                    Image(
                        painter = painterResource(id = R.drawable.ic_clear_input),
                        contentDescription = null,
                        modifier = Modifier.clickable { onValueChange(TextFieldValue("")) }
                    )
                }
            },
            keyboardOptions = KeyboardOptions(
                imeAction = ImeAction.Done
            ),
            keyboardActions = KeyboardActions(onDone = { keyboardController?.hide() }),
            shape = RoundedCornerShape(15.dp),
            colors = outlinedColors,
            textStyle = LocalTextStyle.current.copy(color = textColor)
        )

        // The paste icon sits in the same Box as the field and is aligned to its end, drawn over
        // the empty field where the trailing icon would otherwise be.
        if (value.text.isEmpty()) {
            Image(
                painter = painterResource(id = R.drawable.icon_paste_link),
                contentDescription = "paste icon",
                modifier = Modifier
                    .padding(end = 10.dp)
                    .align(Alignment.CenterEnd)
                    .clickable {
                        // Nothing happens when the clipboard holds no text, because getText
                        // returns null and the let block is skipped.
                        clipboardManager.getText()?.let {
                            // Drop anything copied ahead of the link itself
                            val newText = it.text.replaceBefore("https", "")

                            textState = TextFieldValue(newText)
                            onValueChange(textState)

                            // The pasted text reaches the caller before the check runs, so a
                            // failing link still fills the field and only a toast is added.
                            val isValid = isValidUrl(textState.text)

                            if (!isValid) {
                                context.showToast("Paste a valid URL")
                            }
                        }
                    },
                colorFilter = ColorFilter.tint(GREY_COLOR)
            )
        }
    }
}

/**
 * One selectable platform chip; it is highlighted when selected equals its label exactly, so a
 * caller passing "instagram" instead of "Instagram" highlights nothing.
 */
@Composable
fun PlatformTile(drawRes: Int, text: String, selected: String, modifier: Modifier = Modifier, url: String) {

    val context = LocalContext.current
    Row(
        modifier = modifier
            .height(45.dp)
            .clip(RoundedCornerShape(15.dp))
            .background(if (selected == text) primaryColor else lightPink)
            .clickable {
                // Every tile opens SocialLinksActivity with its label under "platform" and the
                // shared url under "video_url", whichever tile is currently selected.
                val intent = Intent(context, SocialLinksActivity::class.java)
                intent.putExtra("platform", text)
                intent.putExtra("video_url", url)
                context.startActivity(intent)
            }
            .padding(8.dp)
            .wrapContentWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            modifier = Modifier
                .size(30.dp)
                .clip(RoundedCornerShape(10.dp))
                .background(if (selected == text) primaryColor else lightPink),
            contentAlignment = Alignment.TopStart
        ) {
            Image(
                painter = painterResource(id = drawRes),
                contentDescription = "Platform image",
                modifier = Modifier
                    .align(Alignment.Center)
                    .padding(5.dp)
                    .size(30.dp),
                colorFilter = ColorFilter.tint(if (selected == text) Color.White else Color.Black)
            )
        }

        // The label colour follows selection only: white on the highlighted tile and black
        // otherwise, the same in both theme modes.
        val textColor = if (PrefManager(LocalContext.current).getThemeDark()) {
            if (selected == text) Color.White else Color.Black
        } else {
            if (selected == text) Color.White else Color.Black
        }

        Text(
            modifier = Modifier.padding(start = 5.dp),
            text = text,
            color = textColor,
            fontSize = 10.sp,
            textAlign = TextAlign.Start,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

/**
 * Four fixed tiles in one horizontally scrollable row with 12 dp gaps; the same selected label and
 * url are passed to each tile.
 */
@Composable
fun ItemsRow(modifier: Modifier, selected: String,url: String) {
    Row(
        modifier = modifier
            .horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top
    ) {
        // The label strings here are what selected is compared against and what is sent as the
        // "platform" extra, so renaming one changes both.
        PlatformTile(R.drawable.facebook, "Facebook", selected, Modifier.wrapContentWidth(), url)
        PlatformTile(R.drawable.insta, "Instagram", selected, Modifier.wrapContentWidth(), url)
        PlatformTile(R.drawable.linked, "LinkedIn", selected, Modifier.wrapContentWidth(), url)
        PlatformTile(R.drawable.tiktok, "TikTok", selected, Modifier.wrapContentWidth(), url)
    }
}

/**
 * Full-width, 60 dp tall row with the whole surface clickable; the icon and label come from
 * resource ids, and a chevron is drawn at the end.
 */
@Composable
fun ButtonWithIcon(@DrawableRes id: Int, @StringRes text: Int, modifier: Modifier, callback: () -> Unit) {
    Row(
        modifier = modifier
            .background(primaryColor, RoundedCornerShape(15.dp))
            .fillMaxWidth()
            .height(60.dp)
            .clickable { callback() },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(id = id),
            contentDescription = "Download Icon",
            modifier = Modifier
                .padding(start = 15.dp),
        )
        // The weight(1f) label takes all space left between the two images, pushing the chevron to
        // the far end, and long text is cut with an ellipsis on one line.
        Text(
            text = stringResource(id = text),
            modifier = Modifier
                .padding(horizontal = 10.dp)
                .fillMaxWidth()
                .weight(1f),
            color = Color.White,
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Start,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
        Image(
            painter = painterResource(id = R.drawable.baseline_navigate_next_24),
            contentDescription = "Download Icon",
            modifier = Modifier
                .padding(horizontal = 15.dp)
                .size(25.dp)
        )
    }
}

fun isValidUrl(url: String): Boolean {
    return url.contains("https://www.tiktok.com") || url.contains("https://vt.tiktok.com") ||
            url.contains("https://www.facebook.com") ||
            url.contains("https://www.fb.watch") ||
            url.contains("https://fb.watch") ||
            url.contains("https://www.instagram.com") ||
            url.contains("https://www.linkedin.com")
}

/**
 * Sheet listing the qualities of a resolved video as radio rows, with the first entry's thumbnail
 * and name in the header. downloadVideoList.first() throws on an empty list, so callers must pass
 * at least one entry. The download button's click handler is built from the list, the selected
 * index, the sheet's visibility state, both view models and downloadFile.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ShowVideoInfoSheet(
    bottomSheetState: Boolean,
    downloadVideoList: ArrayList<DownloadVideoModel>,
    homeViewModel: HomeViewModel = viewModel(),
    downloadViewModel: DownloadViewModel,
    downloadFile: () -> Unit,
) {
    val context = LocalContext.current
    val owner = LocalLifecycleOwner.current

    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true
    )
    // remember seeds visibility from bottomSheetState only on first composition; a later change to
    // the argument does not reopen or close the sheet.
    val showBottomSheet = remember { mutableStateOf(bottomSheetState) }

    // Selection starts at index 0, so the first quality is chosen when the user taps download
    // without picking one.
    val selectedOptionIndex = remember { mutableIntStateOf(0) }

    val textColor = if (PrefManager(context).getThemeDark()) {
        Color.White
    } else {
        Color.Black
    }

    var showLoadingAd by remember { mutableStateOf(false) }

    if (showBottomSheet.value) {
        // Dismissing the sheet hides it locally and calls updateDownloadState on
        // DownloadViewModel.
        ModalBottomSheet(
            onDismissRequest = {
                showBottomSheet.value = false
                downloadViewModel.updateDownloadState()
            },
            sheetState = sheetState,
        ) {
            Column(modifier = Modifier
                .fillMaxWidth()
                .wrapContentSize()
                .padding(bottom = 50.dp)
            ) {

                // The native ad block appears only when Utils.isVideoDownloaderEnabled() is true
                // and a preloaded ad exists in Const.preloadNativeQuantity; otherwise the sheet
                // starts with the heading.
                if (Utils.isVideoDownloaderEnabled()) {
                    Box(
                        Modifier
                            .fillMaxWidth()
                            .background(Language_NATIVE_BG_Color),
                        contentAlignment = Alignment.Center
                    ) {
                        Const.preloadNativeQuantity?.let { nativeAd ->

                            Box(
                                modifier = Modifier
                                    .padding(8.dp)
                                    .fillMaxWidth()
                                    .background(Color.White),
                                contentAlignment = Alignment.TopStart
                            ) {
                                PopulatePreLoadNative(
                                    nativeAd = nativeAd,
                                    isAd = true,
                                    modifier = Modifier.fillMaxWidth()
                                ) { }
                            }

                        }
                    }
                }

                RegularTextView(
                    modifier = Modifier.padding(start = 15.dp, top = 10.dp),
                    text = stringResource(id = R.string.video_information),
                    color = textColor,
                    fontSize = 20.sp,
                    maxLines = 3,
                    textStyle = headingTextStyle
                )

                Row(
                    modifier = Modifier,
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {

                    // The header always shows the first entry's thumbnail and name, whichever
                    // quality row is selected.
                    ImageFromUrl(
                        downloadVideoList.first().videoThumbnail, modifier = Modifier
                            .size(120.dp, 75.dp)
                            .padding(10.dp)
                            .clip(RoundedCornerShape(10.dp))
                    )

                    RegularTextView(
                        modifier = Modifier.padding(vertical = 20.dp),
                        text = downloadVideoList.first().videoName,
                        color = textColor,
                        maxLines = 3,
                        textStyle = regularText
                    )

                }

                LazyColumn(
                    modifier = Modifier
                        .padding(horizontal = 15.dp, vertical = 15.dp)
                ) {

                    items(downloadVideoList.size) { index ->

                        // One row per quality; the download takes the URL of the row chosen.
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable { selectedOptionIndex.intValue = index },
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            RadioButton(
                                selected = selectedOptionIndex.intValue == index,
                                onClick = { selectedOptionIndex.intValue = index }
                            )
                            // A row whose videoQuality is empty falls back to its videoName as the
                            // label, so an entry without a quality string still gets readable
                            // text.
                            Text(
                                text = downloadVideoList[index].videoQuality.ifEmpty { downloadVideoList[index].videoName },
                                color = textColor
                            )
                        }

                    }
                }

                Spacer(Modifier.height(5.dp))

                Row(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 10.dp, vertical = 10.dp),
                    horizontalArrangement = Arrangement.SpaceAround,
                    verticalAlignment = Alignment.Top
                ) {
                    // The click handler is created during composition from the current state
                    // holders; they are state objects, so later changes to the selected index are
                    // still visible through them.
                    GradientButton(
                        text = stringResource(id = R.string.download),
                        mGradient = Brush.verticalGradient(
                            listOf(
                                secondaryColor,
                                primaryColor
                            )
                        ),
                        modifier = Modifier
                            .padding(start = 10.dp, end = 10.dp, bottom = 20.dp)
                            .weight(1f)
                            .height(50.dp)
                            .clickable(onClick = ShowVideoInfoSheetDownloadAction(
                                downloadVideoList, selectedOptionIndex, context, showBottomSheet,
                                downloadViewModel, homeViewModel, downloadFile
                            ))
                    )
                }
            }
        }
    }

    // The loading ad overlay is drawn outside the sheet, and only when showLoadingAd is true and
    // the user has no subscription.
    if (showLoadingAd) {
        if (!Const.isUserSubscribe()) {
            LoadingAdvertisement(showLoadingAd)
        }
    }
}

/**
 * Sheet for a single direct video link with one fixed quality option. It shows the link itself as
 * the thumbnail source and a generated file name, and its download button runs instagramDownload.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ShowVideoInfoSheetInstagram(
    bottomSheetState: Boolean,
    videoUrl: String,
    downloadViewModel: DownloadViewModel,
    instagramDownloaderViewModel: InstagramDownloaderViewModel,
    downloadFile: () -> Unit,
    ) {
    val context = LocalContext.current

    val owner = LocalLifecycleOwner.current
    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true
    )
    // As in ShowVideoInfoSheet, visibility is seeded once from bottomSheetState and afterwards
    // changed only by dismissal or by the download path that receives this state.
    val showBottomSheet = remember { mutableStateOf(bottomSheetState) }

    val selectedOptionIndex = remember { mutableIntStateOf(0) }

    val textColor = if (PrefManager(context).getThemeDark()) {
        Color.White
    } else {
        Color.Black
    }

    var showLoadingAd by remember { mutableStateOf(false) }

    // Subscribers, offline users and a missing ad download at once; else the download
    // interstitial comes first.
    val instagramDownload: () -> Unit = {
        val downloadInfo = VideoDownloadInfo(videoUrl, "Video_download_" + System.currentTimeMillis() + ".mp4", videoUrl)
        if (!Const.isUserSubscribe() && InternetManager.isInternetConnected(context) &&
            DownloadInterstitial.downloadInterstitialAd != null
        ) {
            // This path casts context to Activity for LoadingAds, so it needs the composable to be
            // hosted directly in an Activity context. The interstitial flow runs in a new
            // coroutine on the main dispatcher.
            CoroutineScope(Dispatchers.Main).launch {
                ShowVideoInfoSheetInstagramDownload(
                    LoadingAds(context as Activity), DownloadInterstitial(), context,
                    instagramDownloaderViewModel, downloadViewModel, downloadInfo, downloadFile, showBottomSheet,
                ).run()
            }
        } else {
            // startDownload gets the same download info, view models, callback and visibility
            // state as the ad path, just without an interstitial in front.
            startDownload(instagramDownloaderViewModel, downloadViewModel, downloadInfo, downloadFile, showBottomSheet)
        }
    }

    if (showBottomSheet.value) {
        // Dismissal resets state on InstagramDownloaderViewModel here, not on DownloadViewModel as
        // in the other sheet.
        ModalBottomSheet(
            onDismissRequest = {
                showBottomSheet.value = false
                instagramDownloaderViewModel.updateDownloadState()
                               },
            sheetState = sheetState
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentSize()
                    .padding(bottom = 50.dp)
            ) {

                if (Utils.isVideoDownloaderEnabled()) {
                    Box(
                        Modifier
                            .fillMaxWidth()
                            .background(Language_NATIVE_BG_Color),
                        contentAlignment = Alignment.Center
                    ) {
                        Const.preloadNativeQuantity?.let { nativeAd ->

                            Box(
                                modifier = Modifier
                                    .padding(8.dp)
                                    .fillMaxWidth()
                                    .background(Color.White),
                                contentAlignment = Alignment.TopStart
                            ) {
                                PopulatePreLoadNative(
                                    nativeAd = nativeAd,
                                    isAd = true,
                                    modifier = Modifier.fillMaxWidth()
                                ) { }
                            }

                        }
                    }
                }

                RegularTextView(
                    modifier = Modifier.padding(start = 15.dp, top = 10.dp),
                    text = stringResource(id = R.string.video_information),
                    color = textColor,
                    fontSize = 20.sp,
                    maxLines = 3,
                    textStyle = headingTextStyle
                )

                Row(verticalAlignment = Alignment.Top) {

                    // The video link itself is given to ImageFromUrl as the thumbnail source,
                    // because this sheet has no separate thumbnail URL.
                    ImageFromUrl(videoUrl, modifier = Modifier
                        .size(120.dp, 75.dp)
                        .padding(10.dp)
                        .clip(RoundedCornerShape(10.dp))
                    )

                    // The name shown uses the same Video_download_<millis>.mp4 pattern as the file
                    // name built on click. Its timestamp is read on each recomposition.
                    RegularTextView(
                        modifier = Modifier.padding(vertical = 20.dp),
                        text = "Video_download_" + System.currentTimeMillis() + ".mp4",
                        color = textColor,
                        maxLines = 3,
                        textStyle = regularText
                    )

                }

                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 10.dp)
                        .clip(RoundedCornerShape(15.dp))
                        .background(secondaryVariantColor),
                    contentAlignment = Alignment.TopStart
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth().clickable {  },
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Only one quality row exists and it is always shown as selected; its
                        // click handlers do nothing, so there is no choice to pass on.
                        RadioButton(
                            selected = true,
                            onClick = { },
                            modifier = Modifier,
                            colors = RadioButtonColors(
                                selectedColor = primaryColor,
                                unselectedColor = GREY_COLOR,
                                disabledSelectedColor = primaryColor,
                                disabledUnselectedColor = GREY_COLOR
                            )
                        )

                        RegularTextView(
                            Modifier
                                .padding(start = 8.dp),
                            text = "720p (HD)",
                            color = Color.Black,
                            textAlign = TextAlign.End,
                            textStyle = headingTextStyle
                        )
                    }
                }

                Spacer(Modifier.height(5.dp))

                Row(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 10.dp, vertical = 10.dp),
                    horizontalArrangement = Arrangement.SpaceAround,
                    verticalAlignment = Alignment.Top
                ) {
                    // Tapping download runs instagramDownload, which builds the file info at click
                    // time.
                    GradientButton(
                        text = stringResource(id = R.string.download),
                        mGradient = Brush.verticalGradient(
                            listOf(
                                secondaryColor,
                                primaryColor
                            )
                        ),
                        modifier = Modifier
                            .padding(start = 10.dp, end = 10.dp, bottom = 20.dp)
                            .weight(1f)
                            .height(50.dp)
                            .clickable(onClick = instagramDownload)
                    )
                }
            }
        }
    }
    // Same overlay rule as the other sheet: the loading advertisement appears only while
    // showLoadingAd is true and the user has no subscription.
    if (showLoadingAd) {
        if (!Const.isUserSubscribe()) {
            LoadingAdvertisement(showLoadingAd)
        }
    }
}
