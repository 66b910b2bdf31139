/*
 * Renders the downloads screen: a header with a back action, a section for downloads in progress,
 * and a list of finished videos picked by the VideosState that DownloadViewModel emits.
 * DownloadScreen collects downloadVideoUrl and hands the current VideoDownloadInfo to ShowUI and
 * to ShowVideoDownloadingUI, which queues a DownloadTask only when no task with the same title and
 * URL is already listed. AddListObserver turns each progressList emission into a true listener
 * flag. ObserveList redraws the progress rows through UpdateList and ItemDownload, then clears the
 * flag. Finished rows can open the info bottom sheet or start PlayVideo with the full list and the
 * tapped index.
 */
package com.lanvovik.app.ui.activities.home.screen

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.activity.result.ActivityResultRegistry
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.OndemandVideo
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Observer
import com.downloader.Status
import com.lanvovik.app.admob_utils.interstitial.AppInterstitial
import com.lanvovik.app.model.DownloadTask
import com.lanvovik.app.model.VideoDownloadInfo
import com.lanvovik.app.model.VideoModel
import com.lanvovik.app.ui.activities.download.CustomLinearProgressIndicator
import com.lanvovik.app.ui.activities.download.TextLine
import com.lanvovik.app.ui.activities.playvideo.PlayVideo
import com.lanvovik.app.ui.activities.playvideo.VideoPlayViewModel
import com.lanvovik.app.ui.theme.primaryColor
import com.lanvovik.app.ui.theme.secondaryColor
import com.lanvovik.app.ui.viewmodels.DownloadViewModel
import com.lanvovik.app.utils.EmptyLayout
import com.lanvovik.app.utils.GradientDivider
import com.lanvovik.app.utils.ImageFromUrl
import com.lanvovik.app.utils.PrefManager
import com.lanvovik.app.utils.RegularTextView
import com.lanvovik.app.utils.ShowShimmerLayout
import com.lanvovik.app.utils.Utils
import com.lanvovik.app.utils.gradientColor
import com.lanvovik.app.utils.headingTextStyle
import com.lanvovik.app.utils.mediumTextStyle
import com.lanvovik.app.utils.regularText
import com.lanvovik.app.videodownloader.R
import java.io.File

const val TAG = "VideoDownloaderAdsTag"

/**
 * The lazy delegate builds the instance on the first read of appInterstitial and returns that same
 * instance on every later read, for the whole process.
 */
val appInterstitial: AppInterstitial by lazy { AppInterstitialFactory() }


/**
 * Every statement in this body runs again on each recomposition, not once per visit to the screen,
 * because the body is a composable.
 */
@Composable
fun DownloadScreen(
    activity: Activity,
    videoViewModel: VideoPlayViewModel,
    activityResultRegistry: ActivityResultRegistry,
    downloadViewModel: DownloadViewModel
) {

    // Because this runs during composition, the event is logged again whenever DownloadScreen
    // recomposes, for example after each new downloadVideoUrl emission.
    Utils.logEvent("Download_Screen")
    val context = LocalContext.current

    // collectAsState subscribes to the flow and recomposes DownloadScreen on each emission; .value
    // is the latest VideoDownloadInfo, which is passed to both ShowUI and ShowVideoDownloadingUI
    // below.
    val videoDownloadStateUI = downloadViewModel.downloadVideoUrl.collectAsState()
    // The theme flag is read from preferences and is not observed, so a change only takes effect
    // when this composable next recomposes.
    val isDarkMode = PrefManager(context).themeDark
    ShowUI(
        videoDownloadStateUI.value,
        downloadViewModel,
        activity,
        activityResultRegistry,
        isDarkMode,
        videoViewModel
    )
    // The observer has to be registered during composition so that progressList emissions can
    // reach the listener flag that ObserveList reads.
    AddListObserver(downloadViewModel = downloadViewModel)
    // This call runs on every recomposition with the latest info. The lookup inside
    // ShowVideoDownloadingUI keeps repeated calls with the same title and URL from queuing
    // duplicate tasks.
    ShowVideoDownloadingUI(
        downloadViewModel, videoDownloadStateUI.value
        , videoViewModel
    )

}

/** The dialog the last call with show = true put on screen, for the call with show = false. */
private var loadingDialog: AlertDialog? = null

/**
 * With show = true, the stored dialog is reused, or a new one is created, and it is shown only if
 * not already showing. For example, two show calls in a row display one dialog. With show = false,
 * the stored dialog is dismissed and the reference cleared; if none was stored, a freshly built
 * dialog is dismissed instead. The builder is made on every call, even though it is only used when
 * nothing is stored.
 */
@Suppress("TooManyFunctions", "MultipleEmitters")
fun showLoadingDialog(context: Context, show: Boolean) {
    val builder = AlertDialog.Builder(context)
    builder.setView(R.layout.progress_dialog)
    builder.setCancelable(false)
    // Reusing the stored dialog makes a hide call dismiss the same instance that the earlier show
    // call displayed, not a new one.
    val alertDialog = loadingDialog ?: builder.create()

    if (show) {
        if (!alertDialog.isShowing) {
            alertDialog.show()
        }
        loadingDialog = alertDialog
    } else {
        alertDialog.dismiss()
        // After clearing, the next show call builds a fresh dialog from the context passed in that
        // call.
        loadingDialog = null
    }
}

/**
 * Draws the header row, then the body. The body has the in-progress section, shown while a
 * download has started and not completed, followed by the content for the current VideosState.
 */
@Composable
fun ShowUI(
    videoDownloadInfo: VideoDownloadInfo,
    downloadViewModel: DownloadViewModel,
    activity: Activity,
    activityResultRegistry: ActivityResultRegistry,
    isDarkMode: Boolean,
    videoViewModel: VideoPlayViewModel
) {

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .padding(top = 5.dp)
                .fillMaxWidth()
                .height(60.dp), verticalAlignment = Alignment.CenterVertically
        ) {

            Image(
                modifier = Modifier
                    .padding(start = 16.dp)
                    .size(25.dp)
                    .clickable {
                        // Logs the back tap, then finish() closes the hosting activity.
                        Utils.logEvent("Downloaded_On_back")
                        activity.finish()
                    },
                painter = painterResource(id = R.drawable.ep_back),
                contentDescription = "Back Icon",
                colorFilter = ColorFilter.tint(if (isDarkMode) Color.White else Color.Black)
            )


            // The 50.dp end padding sits opposite the back icon on the left (16.dp padding plus
            // 25.dp width), which keeps the centered title near the middle of the row.
            Text(
                text = stringResource(id = R.string.downloaded_videos),
                modifier = Modifier
                    .padding(end = 50.dp)
                    .fillMaxWidth(),
                color = if (isDarkMode) Color.White else Color.Black,
                style = mediumTextStyle,
                textAlign = TextAlign.Center

            )

        }

        ShowShimmerLayout(show = false, content = {

            Box(
                modifier = Modifier, contentAlignment = Alignment.Center
            ) {

                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {

                    // Both flags are collected, so a change to either recomposes this block. For
                    // example, started = true and completed = false shows the section, while
                    // completed = true hides it.
                    if (!downloadViewModel.downloadCompleted.collectAsState().value &&
                        downloadViewModel.downloadStarted.collectAsState().value
                    ) {
                        TextLine(
                            text = "Downloading Videos", isDarkMode
                        )
                        if (downloadViewModel.downloadStarted.collectAsState().value.not()) DummyItemDownload(isDarkMode)
                        // Draws the live progress rows. Their redraw is driven by the listener
                        // flag, not by this condition.
                        ObserveList(videoViewModel, downloadViewModel, isDarkMode)
                    }

                    // A Failure state shows the empty layout and Loading shows the spinner.
                    // Neutral draws nothing, and Success shows the finished list. Success is
                    // matched by type because it carries the list.
                    val state = downloadViewModel.videos.collectAsState().value

                    if (state == DownloadViewModel.VideosState.Failure) {
                        EmptyLayout(
                            icon = R.drawable.ic_no_downloaded_video,
                            message = stringResource(R.string.no_downloaded_video_available)
                        )
                    } else if (state == DownloadViewModel.VideosState.Loading) {
                        LoadingLayout(isDarkMode, activity)
                    } else if (state == DownloadViewModel.VideosState.Neutral) {
                        Unit
                    } else if (state is DownloadViewModel.VideosState.Success) {
                        ShowVideoDownloaded(
                            isDarkMode,
                            activity,
                            activityResultRegistry,
                            downloadViewModel,
                            videoViewModel,
                            state.list
                        )
                    }

                }
            }

        }, modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp)
        )
    }


}


/**
 * Shows a centered 50.dp spinner above the fetching text. The text comes from the activity's
 * resources rather than from stringResource.
 */
@Suppress("FunctionNaming")
@Composable
fun LoadingLayout(isDarkMode: Boolean, activity: Activity) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        CircularProgressIndicator(
            modifier = Modifier.size(50.dp), color = primaryColor
        )

        Text(
            text = activity.getString(R.string.fetching_videos),
            color = if (isDarkMode) Color.White else Color.Black,
            fontSize = 12.sp
        )

    }
}

/**
 * The sheet lists name, type, duration, size, date and path for the file at filePath. showSheet
 * only seeds the remembered flag on first composition; later changes to the argument are ignored.
 * Swiping the sheet away and tapping the bottom text both clear the flag and call
 * onSheetDismissed.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ShowVideoInfoSheet(
    isDarkMode: Boolean, showSheet: Boolean, filePath: String, onSheetDismissed: () -> Unit
) {

    // remember has no key here, so the state keeps its first value even if showSheet changes
    // later.
    val showBottomSheetState = remember {
        mutableStateOf(showSheet)
    }
    // With skipPartiallyExpanded = true, the sheet opens fully expanded instead of stopping at a
    // half-height state.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    val file = File(filePath)

    // Once the flag turns false, the sheet stays hidden for as long as this composable stays in
    // the composition.
    if (showBottomSheetState.value) {
        // The dismiss lambda is remembered with the state and callback as keys, so it is rebuilt
        // only when one of them changes.
        ModalBottomSheet(
            onDismissRequest = remember(showBottomSheetState, onSheetDismissed) {
                {
                    showBottomSheetState.value = false
                    onSheetDismissed()
                }
            },
            sheetState = sheetState,
        ) {

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 40.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                RegularTextView(
                    modifier = Modifier.padding(start = 15.dp, top = 10.dp, bottom = 10.dp),
                    text = stringResource(R.string.information),
                    color = if (isDarkMode) Color.White else Color.Black,
                    fontSize = 16.sp,
                    maxLines = 1,
                    textStyle = headingTextStyle
                )

                // The values in these rows are worked out again from the file on every
                // recomposition of the sheet. file.name is the last segment of filePath.
                InformationRow(
                    isDarkMode, label = stringResource(R.string.name), value = file.name
                )

                InformationRow(
                    isDarkMode,
                    stringResource(R.string.type),
                    Utils.getFileType(file.path)
                )

                InformationRow(
                    isDarkMode,
                    stringResource(R.string.duration),
                    Utils.getDuration(filePath)
                )

                InformationRow(
                    isDarkMode, stringResource(R.string.size), Utils.getFileSize(file)
                )

                InformationRow(
                    isDarkMode, stringResource(R.string.date), Utils.getFileDate(file)
                )

                InformationRow(
                    isDarkMode, stringResource(R.string.path), filePath
                )


                Spacer(modifier = Modifier.height(10.dp))

                // In dark mode both ends are white, so the divider is one flat colour. In light
                // mode it blends from primaryColor to secondaryColor.
                val startColor = if (isDarkMode) {
                    Color.White
                } else primaryColor
                val endColor = if (isDarkMode) {
                    Color.White
                } else secondaryColor

                GradientDivider(
                    startColor, endColor, 5.dp, 10.dp, 2.dp
                )

                Spacer(modifier = Modifier.height(5.dp))

                // This text repeats the dismiss path: it hides the sheet and notifies the caller,
                // just like onDismissRequest.
                RegularTextView(modifier = Modifier
                    .padding(vertical = 10.dp)
                    .align(Alignment.CenterHorizontally)
                    .clickable(onClick = remember(showBottomSheetState, onSheetDismissed) {
                        {
                            showBottomSheetState.value = false
                            onSheetDismissed()
                        }
                    }),
                    fontSize = 18.sp,
                    text = stringResource(R.string.got_it),
                    color = if (isDarkMode) {
                        Color.White
                    } else primaryColor

                )

            }

        }
    }

}

/**
 * The label has a fixed 90.dp width and the value takes the rest of the row through weight(1f).
 * Both are single-line, so a long value such as a path is cut to one line.
 */
@Composable
fun InformationRow(isDarkMode: Boolean, label: String, value: String) {
    Row(
        verticalAlignment = Alignment.Top
    ) {

        RegularTextView(
            modifier = Modifier
                .padding(start = 15.dp, top = 10.dp)
                .width(90.dp),
            text = label,
            fontSize = 16.sp,
            color = if (isDarkMode) {
                Color.White
            } else Color.Black,
            maxLines = 1,
            textStyle = headingTextStyle,
            textAlign = TextAlign.Start
        )

        // This alignment overrides the row's Top alignment for the value text only.
        RegularTextView(
            modifier = Modifier
                .padding(top = 10.dp, end = 10.dp)
                .align(Alignment.CenterVertically)
                .weight(1f),
            text = value,
            fontSize = 12.sp,
            color = if (isDarkMode) {
                Color.White
            } else Color.Black,
            maxLines = 1,
            textStyle = regularText,
            textAlign = TextAlign.Start
        )

        Spacer(modifier = Modifier.height(10.dp))

    }
}

/**
 * The sheet's visibility flag and the selected path are shared with every row. A row sets both to
 * open the info sheet for its video.
 */
@Composable
fun ShowVideoDownloaded(
    isDarkMode: Boolean,
    activity: Activity,
    activityResultRegistry: ActivityResultRegistry,
    downloadViewModel: DownloadViewModel,
    videoViewModel: VideoPlayViewModel,
    dataList: List<VideoModel>
) {

    val showInfoAbout = remember { mutableStateOf(false) }
    val videoPath = remember { mutableStateOf("") }

    val lazyListState = rememberLazyListState()
    val context = LocalContext.current

    // Clearing the flag in onSheetDismissed removes the sheet from the composition. Its remembered
    // state is discarded, so the next open starts visible again.
    if (showInfoAbout.value) {
        ShowVideoInfoSheet(isDarkMode, true, videoPath.value) {
            showInfoAbout.value = false
        }
    }

    // VideoItemsIndexedContent returns a function, which is called here with the LazyItemScope
    // receiver and the row index.
    LazyColumn(state = lazyListState) {
        itemsIndexed(dataList) { index, videoModel ->
            VideoItemsIndexedContent(
                dataList, isDarkMode, videoViewModel, activity, dataList, context,
                activityResultRegistry, downloadViewModel, showInfoAbout, videoPath
            )(this, index)
        }
    }

}

/**
 * Starts PlayVideo with the whole list, the chosen video's path and title, and its index. For
 * example, tapping the third row sends position = 2. The extra keys must match the names the
 * receiving activity reads.
 */
internal fun navigateToNextScreen(
    activity: Activity, videoPath: String, videoTitle: String, dataList: List<VideoModel>, index: Int
) {
    Log.d("1212", "Video List: $dataList")
    activity.startActivity(
        Intent(activity, PlayVideo::class.java).apply {
            // The list is copied into an ArrayList because putParcelableArrayListExtra accepts
            // only an ArrayList of Parcelable items.
            putParcelableArrayListExtra("videoListFiles", ArrayList(dataList))
            putExtra("url", videoPath)
            putExtra("title", videoTitle)
            putExtra("position", index)
        })
}

/**
 * Each emission sets isListUpdated(true), which ObserveList reads as listener to redraw the
 * progress rows. The observer is added once and removed when this leaves the composition.
 */
@Composable
fun AddListObserver(downloadViewModel: DownloadViewModel) {
    val lifeCycleOwner = LocalLifecycleOwner.current
    // The effect is keyed on both the lifecycle owner and the view model. If either changes, the
    // old observer is removed and a new one is registered.
    DisposableEffect(lifeCycleOwner, downloadViewModel) {
        val observer = Observer<List<DownloadTask>> {
            Log.i("ObservedList", it.toString())
            downloadViewModel.isListUpdated(true)
        }
        // LiveData delivers values only while the owner is at least STARTED. It also delivers the
        // current value on registration, so an existing list sets the flag right away.
        downloadViewModel.progressList.observe(lifeCycleOwner, observer)
        onDispose { downloadViewModel.progressList.removeObserver(observer) }
    }
}

/**
 * Each index renders one progress row through the function that UpdateListItemContent returns.
 * Rows are identified only by position, because no keys are given.
 */
@Composable
private fun UpdateList(
    videoViewModel: VideoPlayViewModel,
    downloadViewModel: DownloadViewModel,
    isDarkMode: Boolean,
    list: List<DownloadTask>
) {
    val context = LocalContext.current
    LazyColumn {
        items(list.size) { index ->
            UpdateListItemContent(list, isDarkMode, downloadViewModel, context)(this, index)
        }
    }
}

/**
 * Draws one download row. A FAILED status shows a retry icon and DOWNLOADING shows a pause or
 * resume toggle. COMPLETED calls downloadCompleted while the row is being composed, not on a
 * click, so the callback runs again on each recomposition while that status holds.
 */
@Suppress("SameParameterValue")
@Composable
fun ItemDownload(
    video: DownloadTask,
    isDarkTheme: Boolean = false,
    retryClicked: (DownloadTask) -> Unit,
    pausedClicked: (DownloadTask) -> Unit,
    resumeClicked: (DownloadTask) -> Unit,
    downloadCompleted: (DownloadTask) -> Unit,
) {

    Row(
        modifier = Modifier.padding(horizontal = 10.dp, vertical = 10.dp),
        verticalAlignment = Alignment.Top
    ) {

        // The image is loaded from the task's download URL. A null URL becomes the text "null"
        // through toString().
        val thumbnailUrl: String = video.videoDownloadURL.toString()

        ImageFromUrl(
            url = thumbnailUrl, modifier = Modifier
                .width(100.dp)
                .height(65.dp)
                .clip(RoundedCornerShape(5.dp))
        )

        Column(
            modifier = Modifier
                .padding(horizontal = 10.dp)
                .fillMaxWidth()
                .height(65.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            Row(
                modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically
            ) {

                RegularTextView(
                    modifier = Modifier.weight(1f),
                    text = video.videoTitle.toString(),
                    color = if (isDarkTheme) Color.White else Color.Black,
                    maxLines = 1,
                    textStyle = mediumTextStyle,
                    textAlign = TextAlign.Start
                )


                if (video.downloadStatus == Status.FAILED) {
                    Icon(
                        imageVector = Icons.Filled.Refresh,
                        contentDescription = "Retry",
                        modifier = Modifier
                            .clickable {
                                retryClicked(video)
                            }
                            .size(20.dp),
                        tint = Color.Black
                    )
                } else if (video.downloadStatus == Status.COMPLETED) {
                    downloadCompleted(video)
                } else if (video.downloadStatus == Status.DOWNLOADING) {
                    // The paused flag is kept on the task, which outlives the rows ObserveList rebuilds.
                    Icon(
                        imageVector = if (video.paused) Icons.Filled.PlayArrow else Icons.Filled.Pause,
                        contentDescription = if (video.paused) "Resume" else "Pause",
                        modifier = Modifier.clickable {
                            // The callback runs before the flag is flipped, so it receives the
                            // task with its old paused value. For example, paused = false calls
                            // pausedClicked, and then paused becomes true.
                            if (video.paused) resumeClicked(video) else pausedClicked(video)
                            video.paused = !video.paused
                        }.size(20.dp),
                        tint = if (isDarkTheme) Color.White else Color.Black
                    )
                }


            }

            CustomLinearProgressIndicator(progress = video.progress)

            Row(
                modifier = Modifier
                    .fillMaxHeight()
                    .padding(top = 10.dp),
                verticalAlignment = Alignment.Top
            ) {

                // The status is shown as its raw enum name, for example DOWNLOADING.
                RegularTextView(
                    text = video.downloadStatus.name,
                    color = if (isDarkTheme) Color.White else Color.Black,
                    maxLines = 1,
                    textStyle = regularText,
                    textAlign = TextAlign.Start,
                    modifier = Modifier.weight(1f)
                )

                RegularTextView(
                    text = video.progressText,
                    color = if (isDarkTheme) Color.White else Color.Black,
                    maxLines = 1,
                    textStyle = regularText,
                    textAlign = TextAlign.End,
                    modifier = Modifier.weight(1f)
                )

            }

        }

    }

}

/**
 * A placeholder with the same 65.dp default height as ItemDownload. It shows a gradient box with a
 * video icon in place of the thumbnail, fixed texts and zero progress.
 */
@Suppress("SameParameterValue")
@Composable
fun DummyItemDownload(isDarkTheme: Boolean, height: Dp = 65.dp) {
    Row(
        modifier = Modifier
            .padding(horizontal = 10.dp, vertical = 10.dp)
            .height(height),
        verticalAlignment = Alignment.Top
    ) {

        Box(
            modifier = Modifier
                .background(
                    brush = gradientColor, shape = RoundedCornerShape(5.dp)
                )
                .width(100.dp)
                .height(height),
            contentAlignment = Alignment.TopStart
        ) {
            Icon(
                imageVector = Icons.Filled.OndemandVideo,
                contentDescription = null,
                modifier = Modifier.align(Alignment.Center),
                tint = Color.White
            )

        }

        Column(
            modifier = Modifier
                .padding(horizontal = 10.dp)
                .fillMaxWidth()
                .height(height),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            Row(
                modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically
            ) {

                RegularTextView(
                    modifier = Modifier.weight(1f),
                    text = "Please Wait",
                    color = if (isDarkTheme) Color.White else Color.Black,
                    maxLines = 1,
                    textStyle = mediumTextStyle,
                    textAlign = TextAlign.Start
                )

            }

            CustomLinearProgressIndicator(progress = 0f)

            Row(
                modifier = Modifier
                    .fillMaxHeight()
                    .padding(top = 10.dp),
                verticalAlignment = Alignment.Top
            ) {

                RegularTextView(
                    text = "Connection",
                    color = if (isDarkTheme) Color.White else Color.Black,
                    maxLines = 1,
                    textStyle = regularText,
                    textAlign = TextAlign.Start,
                    modifier = Modifier.weight(1f)
                )

                RegularTextView(
                    text = "--/--",
                    color = if (isDarkTheme) Color.White else Color.Black,
                    maxLines = 1,
                    textStyle = regularText,
                    textAlign = TextAlign.End,
                    modifier = Modifier.weight(1f)
                )

            }

        }

    }
}

/**
 * progressList.value is a plain LiveData read, which Compose does not track, so the collected
 * listener flag is what triggers redraws. An emission sets the flag true, this recomposes and
 * draws the current list, and then the flag is reset to false. Both branches draw the same rows. A
 * null or empty list draws nothing.
 */
@Composable
private fun ObserveList(
    videoViewModel: VideoPlayViewModel, downloadViewModel: DownloadViewModel, isDarkMode: Boolean
) {

    val listener = downloadViewModel.listener.collectAsState().value
    if (listener) {
        downloadViewModel.apply {
            if (progressList.value.isNullOrEmpty().not()) {
                UpdateList(
                    videoViewModel,
                    this,
                    isDarkMode,
                    list = downloadViewModel.progressList.value!!
                )
            }
            // Resetting the flag during composition lets the next progressList emission flip it
            // back to true, which triggers the next redraw.
            isListUpdated(false)
        }
    } else {
        downloadViewModel.apply {
            if (progressList.value.isNullOrEmpty().not()) {
                UpdateList(
                    videoViewModel,
                    this,
                    isDarkMode,
                    list = downloadViewModel.progressList.value!!
                )
            }

        }
    }
}

/**
 * Builds a DownloadTask from the current info on each composition and adds it only when no listed
 * task has an equal title and download URL. It draws no UI.
 */
@Composable
fun ShowVideoDownloadingUI(
    downloadViewModel: DownloadViewModel,
    videoDownloadInfo: VideoDownloadInfo,
    videoViewModel: VideoPlayViewModel
) {


    val context = LocalContext.current
    val videoTitle = videoDownloadInfo.videoDownloadName
    val videoUrl = videoDownloadInfo.videoDownloadURL


    val downloadInfo = DownloadTask(
        videoTitle = videoTitle,
        videoDownloadURL = videoUrl,
        originalUrl = videoDownloadInfo.originalUrl
    )

    // Matching ignores originalUrl, so two infos that differ only in originalUrl count as the same
    // task. Because == treats two nulls as equal, null titles and URLs also match each other.
    val item = downloadViewModel.downloadVideoList.find {
        it.videoTitle == downloadInfo.videoTitle && it.videoDownloadURL == downloadInfo.videoDownloadURL
    }

    if (item == null) {
        // The new task is handed to the view model together with the composition's context.
        downloadViewModel.addItemToList(context, downloadInfo)
    }


}
