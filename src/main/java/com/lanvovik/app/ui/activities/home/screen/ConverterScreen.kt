/*
 * Builds the Compose screen that lists device videos and converted audio files under two tabs, and
 * handles leaving the screen. ConverterScreen asks its ConverterViewModel for both lists when it
 * is constructed. DrawUI then collects the view model's state flows, so each tab shows a spinner,
 * an error message, an empty illustration or a list. Tapping a video thumbnail passes its path to
 * convertVideo, and the view model's dialogueVisible flow decides when the conversion dialog
 * appears. Tab clicks keep the local screenType state and the ConverterActivity.audioScreen flag
 * in step, and the back button reads that flag to choose between finishing at once and going
 * through the interstitial path.
 */
package com.lanvovik.app.ui.activities.home.screen

import android.app.Activity
import android.content.Context
import android.util.Log
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import coil.ImageLoader
import coil.compose.AsyncImage
import coil.decode.VideoFrameDecoder
import coil.disk.DiskCache
import coil.memory.MemoryCache
import com.lanvovik.app.admob_utils.InternetManager
import com.lanvovik.app.admob_utils.LoadingAds
import com.lanvovik.app.admob_utils.utils.AdsConstants
import com.lanvovik.app.model.AudioFile
import com.lanvovik.app.ui.activities.allscreens.ConverterActivity
import com.lanvovik.app.ui.theme.LIGHT_BLACK
import com.lanvovik.app.ui.theme.primaryColor
import com.lanvovik.app.ui.viewmodels.ConverterViewModel
import com.lanvovik.app.utils.logDebug
import com.lanvovik.app.utils.mediumTextStyle
import com.lanvovik.app.utils.Utils
import com.lanvovik.app.videodownloader.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds screen state outside composition: the selected tab, a lazily built image loader and a
 * nullable LoadingAds slot. Because the image loader is cached in the instance, each new
 * ConverterScreen builds its own loader for its first thumbnail.
 */
class ConverterScreen(
    internal val activity: Activity,
    internal val converterViewModel: ConverterViewModel,
    private val isDark: Boolean,
    isAudioScreen: Boolean
) {
    var loadingAds: LoadingAds? = null

    /**
     * Backed by Compose state, so assigning it from a tab click recomposes the screen and flips
     * the AnimatedVisibility blocks. For example, isAudioScreen = true opens on the Converted tab
     * and false opens on All videos.
     */
    internal var screenType by mutableStateOf(if (isAudioScreen) ScreenType.Converted else ScreenType.AllVideos)


    /**
     * Both loads start when the screen is constructed, before DrawUI first runs. Each tab then
     * reads its own flow, and switching tabs never triggers a reload here.
     */
    init {
        converterViewModel.getAllVideos()
        converterViewModel.getConvertedVideos()
    }

    /**
     * Lays out the top bar, the two tab buttons and the visible tab content in one column. Outside
     * that column it adds the conversion dialog while the view model reports it visible.
     * Utils.logEvent sits in the function body, so it runs on every composition of DrawUI, not
     * once per visit.
     */
    @Composable
    fun DrawUI(isAudioScreen: Boolean) {
        val context = LocalContext.current
        Utils.logEvent("Converter_Screen")
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top, // Aligns children to the top
            horizontalAlignment = Alignment.Start
        ) {

            Row(
                modifier = Modifier
                    .padding(top = 5.dp)
                    .fillMaxWidth()
                    .height(60.dp), // Limit the height of the Row
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Back Icon
                Image(
                    painter = painterResource(id = R.drawable.ep_back), contentDescription = "Back Icon",
                    modifier = Modifier
                        .padding(start = 16.dp)
                        .size(25.dp)
                        .clickable {
                            // The flag is read before it is cleared. When it is true, the exit
                            // goes through showInterstitialAd, which finishes the activity itself
                            // when offline or when a purchase is active. Otherwise the activity
                            // finishes at once. In both cases the flag is reset to false
                            // afterwards.
                            Utils.logEvent("Converter_Screen_On_Back")
                            Log.d("1212", "handleOnBackPressed: ${ConverterActivity.audioScreen}")
                            if (ConverterActivity.audioScreen)
                                showInterstitialAd()
                            else activity.finish()
                            ConverterActivity.audioScreen = false
                        },
                    colorFilter = ColorFilter.tint(if (isDark) Color.White else Color.Black)
                )

                // Picks the title from the ConverterActivity.audioScreen flag rather than from
                // screenType. The tab clicks below update both together.
                Text(
                    text = stringResource(id = if (ConverterActivity.audioScreen) R.string.converted else R.string.downloaded),
                    modifier = Modifier
                        .padding(end = 50.dp)
                        .fillMaxWidth(),
                    color = if (isDark) Color.White else Color.Black,
                    textAlign = TextAlign.Center,
                    style = mediumTextStyle
                )

            }

            // Video and Audio Buttons
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 5.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Each button's highlight comes from comparing screenType, so exactly one of the
                // two tabs is drawn focused at a time.
                ButtonStyle(
                    stringResource(id = R.string.all_videos),
                    screenType == ScreenType.AllVideos,
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = 10.dp, end = 5.dp)
                        .height(50.dp)
                ) {
                    // Setting the activity flag alongside screenType keeps the title and the
                    // back-button branch matched to the selected tab.
                    screenType = ScreenType.AllVideos
                    ConverterActivity.audioScreen = false
                }


                ButtonStyle(stringResource(id = R.string.converted), screenType == ScreenType.Converted, modifier = Modifier.weight(1f).padding(start = 5.dp, end = 10.dp).height(50.dp)) {
                    screenType = ScreenType.Converted
                    ConverterActivity.audioScreen = true
                }
            }


            // The two visibility conditions exclude each other, so only one list is shown while
            // the other animates out.
            AnimatedVisibility(visible = screenType == ScreenType.AllVideos) {
                AllVideosUI()
            }

            AnimatedVisibility(visible = screenType == ScreenType.Converted) {
                ConvertedVideosUI()
            }
        }

        // collectAsState subscribes to the view model's flow, so the dialog appears and disappears
        // as dialogueVisible changes, whichever tab is selected.
        if (converterViewModel.dialogueVisible.collectAsState().value) {
            ConvertDialogue()
        }

    }

    /**
     * Runs after the back button while the converted tab is active. Offline, it finishes straight
     * away. With an active purchase, it finishes without an ad. Otherwise it runs the loader
     * block, waits, then runs the show block on the main thread.
     */
    private fun showInterstitialAd() {
        if (InternetManager.isInternetConnected(activity)) {
            // The counter is decremented on every online exit, before the purchase check, so
            // purchased users still change it.
            AdsConstants.adInsideCounter--
            if (AdsConstants.purchaseStatus) {
                logDebug(message = "User has an active purchase. Skipping ad.")
                activity.finish()
                return
            }

            // Uses a fresh coroutine scope that is not tied to the activity lifecycle. Each block
            // passed to withContext runs on Dispatchers.Main, and the wait between them is a plain
            // delay.
            CoroutineScope(Dispatchers.IO).launch {
                // A new LoadingAds is made for each back press and shared by the loader, show and
                // dismiss blocks. It is a local value, separate from the loadingAds property.
                val loadingAds = LoadingAds(activity)
                try {
                    withContext(Dispatchers.Main, InterstitialLoaderBlock(loadingAds))

                    // Holds 1200 ms between the loader block returning and the show block
                    // starting.
                    delay(1200)
                    withContext(Dispatchers.Main, InterstitialShowBlock(this@ConverterScreen, loadingAds))
                } catch (e: Exception) {
                    // Any exception from either block or the delay is logged and sent to the
                    // dismiss block with the same LoadingAds instance the loader used.
                    Log.e("App_INSIDE_INTER", "Error showing loader: ${e.message}")
                    withContext(Dispatchers.Main, InterstitialDismissBlock(loadingAds, this@ConverterScreen))
                }
            }
        } else {
            activity.finish()
        }

    }

    @Composable
    private fun ConvertedVideosUI() {
        // Reads the converted-files flow, which is a separate flow from the one AllVideosUI reads.
        val uiState = converterViewModel.convertedUiState.collectAsState().value
        when (uiState) {
            is ConverterViewModel.UiState.Success -> {
                // Only String entries survive the filter, and the empty check runs after it. A
                // Success list holding no Strings therefore shows the empty view.
                val list = uiState.list.filterIsInstance<String>()
                if (list.isEmpty())
                    ShowEmptyView(stringResource(id = R.string.no_audios_yet))
                else ShowAudioList(list)
            }

            is ConverterViewModel.UiState.Loading -> {
                // Unlike the loader in AllVideosUI, this spinner has no top padding.
                CircularProgressIndicator(Modifier.size(50.dp), color = primaryColor)
            }

            is ConverterViewModel.UiState.Error -> {
                // maxLines = 1 cuts a long error message down to a single line.
                Text(
                    text = uiState.message,
                    modifier = Modifier
                        .padding(top = 50.dp)
                        .fillMaxSize(),
                    color = if (isDark) Color.White else Color.Black,
                    textAlign = TextAlign.Center,
                    maxLines = 1
                )
            }

            else -> {

            }
        }
    }

    @Composable
    private fun ShowEmptyView(text: String) {
        // Centres a fixed illustration and the given message in the full available space. Only the
        // message differs between the two tabs.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Placeholder Image
            Image(
                painter = painterResource(id = R.drawable.illustration_no_data),
                contentDescription = "No Data",
                modifier = Modifier.size(150.dp)
            )

            // Text Below Image
            Text(
                text = text, modifier = Modifier.padding(10.dp), color = if (isDark) Color.White else Color.Black,
                textAlign = TextAlign.Center,
                maxLines = 1
            )
        }
    }

    @Composable
    private fun AllVideosUI(modifier: Modifier = Modifier) {
        // Uses the same state handling as ConvertedVideosUI but reads uiState. The caller's
        // modifier is applied to the loader and the error text, and it defaults to an empty
        // Modifier.
        val uiState = converterViewModel.uiState.collectAsState().value
        when (uiState) {
            is ConverterViewModel.UiState.Success -> {
                val list = uiState.list.filterIsInstance<String>()
                if (list.isEmpty())
                    ShowEmptyView(stringResource(id = R.string.no_videos_yet))
                else ShowVideoList(list)
            }

            is ConverterViewModel.UiState.Loading -> {
                CircularProgressIndicator(
                    modifier = modifier
                        .padding(top = 50.dp)
                        .size(50.dp), color = primaryColor
                )
            }

            is ConverterViewModel.UiState.Error -> {
                Text(
                    text = uiState.message,
                    modifier = modifier
                        .padding(top = 50.dp)
                        .fillMaxSize(),
                    color = if (isDark) Color.White else Color.Black,
                    textAlign = TextAlign.Center,
                    maxLines = 1
                )
            }

            else -> {

            }

        }
    }


    @Composable
    private fun ShowVideoList(list: List<String>) {
        // Three fixed columns, so item width follows screen width. Items are addressed by index
        // into the filtered list, and each tap sends that path to convertVideo.
        LazyVerticalGrid(
            columns = GridCells.Fixed(3),
            modifier = Modifier
                .fillMaxSize()
                .padding(8.dp),
            content = {
                items(list.size) { index ->
                    VideoItem(list[index]) { path ->
                        converterViewModel.convertVideo(path)
                    }
                }
            }
        )
    }

    @Composable
    private fun ShowAudioList(list: List<String>) {
        val context = LocalContext.current
        // Rebuilt each time this composable runs. The file name is the text after the last slash,
        // so /storage/Music/a.mp3 gives a.mp3, and a path with no slash stays whole. Size and date
        // come from Utils for each path.
        val audioFiles = list.map {
            AudioFile(
                it.substringAfterLast("/"),
                Utils.getFileSize(it),
                Utils.getFileDate(it)
            )
        }
        // The row content comes from AudioListContent, which is given the mapped files, this
        // screen and the context.
        LazyColumn(modifier = Modifier.fillMaxSize(), contentPadding = PaddingValues(5.dp),
            content = AudioListContent(audioFiles, this, context))
    }

    @Composable
    internal fun VideoItem(path: String, callback: (String) -> Unit) {
        Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {

            // Called on every composition, but after the first call it returns the same cached
            // loader.
            val imageLoader = getImageLoader(LocalContext.current)

            // Display video thumbnail with AsyncImage
            AsyncImage(model = path, contentDescription = "Video Preview", imageLoader = imageLoader, modifier = Modifier
                .fillMaxWidth()
                .defaultMinSize(100.dp, 100.dp)
                .padding(4.dp)
                .size(90.dp)
                .clip(RoundedCornerShape(5.dp))
                .clickable { callback(path) }, contentScale = ContentScale.Crop)

            // Drawn after the thumbnail inside the Box, so the play icon sits centred on top of
            // it.
            Image(
                painter = painterResource(id = R.drawable.playicon),
                contentDescription = "PlayArrow",
                modifier = Modifier
                    .size(40.dp)
                    .align(Alignment.Center)
            )
        }
    }

    /**
     * Null until the first getImageLoader call, then reused by every VideoItem of this screen.
     */
    private var imageLoader: ImageLoader? = null
    /**
     * Builds the loader once and stores it. Later calls return the stored loader and ignore their
     * context argument. For example, the first thumbnail creates it with a disk cache under
     * cacheDir/image_cache, and every later thumbnail reuses that instance.
     */
    internal fun getImageLoader(context: Context): ImageLoader {
        return imageLoader ?: let {

            ImageLoader
                .Builder(context)
                .diskCache {
                    // The disk cache lives in the app cache directory, which the system may clear.
                    DiskCache.Builder()
                        .directory(context.cacheDir.resolve("image_cache"))
                        .build()
                }
                .memoryCache { MemoryCache.Builder(context).build() }
                .crossfade(true)
                .components {
                    // VideoFrameDecoder lets Coil decode a frame from a video file, which turns
                    // each video path into a thumbnail image.
                    add(VideoFrameDecoder.Factory())
                }
                .build().also {
                    this.imageLoader = it
                }
        }
    }

    /**
     * Draws one converted-file row: fixed music artwork, then name, size and date stacked in the
     * weighted middle column, then a trailing icon. A tap anywhere on the row calls callback.
     */
    @Composable
    internal fun ConvertedItem(fileName: String, size: String, date: String, callback: () -> Unit) {
        // Horizontal Row Layout
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { callback() },
            horizontalArrangement = Arrangement.Start, // Align items start
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Left Image
            Image(
                painter = painterResource(id = R.drawable.musicbg),
                contentDescription = "Video Preview",
                modifier = Modifier
                    .size(width = 101.dp, height = 74.dp)
                    .clip(RoundedCornerShape(5.dp)),
                contentScale = ContentScale.Fit
            )

            // Center Content
            Column(
                modifier = Modifier
                    .padding(horizontal = 10.dp)
                    .weight(1f),  // This makes it occupy remaining space
                verticalArrangement = Arrangement.Top,  // Top-aligned content
                horizontalAlignment = Alignment.Start   // Left-aligned text
            ) {
                // Each text is capped at one line, so long file names are cut off rather than
                // making the row taller.
                Text(
                    text = fileName,
                    color = if (isDark) Color.White else Color.Black,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold,
                    maxLines = 1
                )
                Text(
                    text = size,
                    color = if (isDark) Color.White else Color.Black,
                    fontSize = 11.sp,
                    maxLines = 1
                )
                Text(
                    text = date,
                    color = if (isDark) Color.White else Color.Black,
                    fontSize = 11.sp,
                    maxLines = 1
                )
            }

            // Right Play Image
            Image(
                painter = painterResource(id = R.drawable.imf_pause),
                contentDescription = "Some Image",
                modifier = Modifier
                    .padding(end = 20.dp)
                    .clip(CircleShape) // Makes the image rounded (circular)
                    .size(30.dp), // Set image size
                contentScale = ContentScale.Crop
            )
        }


    }

    /**
     * A focused tab fills with primaryColor and shows white text. An unfocused tab uses the theme
     * background, white in light mode and black in dark mode, with primaryColor text. The
     * primaryColor border is drawn in both states. For example, isFocused false with isDark true
     * gives a black button with primary text.
     */
    @Composable
    internal fun ButtonStyle(text: String, isFocused: Boolean, modifier: Modifier, callback: () -> Unit) {

        // Horizontal Row Layout
        Row(
            modifier = modifier
                .background(
                    color = if (isFocused) primaryColor else if (!isDark) Color.White else Color.Black,
                    shape = RoundedCornerShape(10.dp)
                )
                .border(2.dp, primaryColor, RoundedCornerShape(10.dp))
                .clickable { callback() }, horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = text,
                color = if (isFocused) Color.White else primaryColor,
                fontSize = 14.sp,
                maxLines = 1
            )
        }
    }

    @Composable
    private fun ConvertDialogue() {
        val context = LocalContext.current
        // onDismissRequest does nothing, so back presses and outside taps do not close the dialog
        // by themselves. It stays up until dialogueVisible turns false.
        Dialog(onDismissRequest = { }, properties = DialogProperties(dismissOnBackPress = true, dismissOnClickOutside = true)) {
            // Dialog Content
            Surface(
                shape = RoundedCornerShape(16.dp),
                color = if (isDark) LIGHT_BLACK else Color.White,
            ) {
                // ConvertDialogueContent returns a composable block that is called immediately.
                // Here this is the ConverterScreen, since the Surface content lambda has no
                // receiver.
                ConvertDialogueContent(this, context)()
            }
        }
    }

    /**
     * Selects which tab is shown. Its two values map to the two buttons and the two
     * AnimatedVisibility blocks.
     */
    enum class ScreenType {
        AllVideos, Converted
    }
}
