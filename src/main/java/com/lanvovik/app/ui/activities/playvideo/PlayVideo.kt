/*
 * Hosts the video player screen: onCreate applies the saved language, reads the video list and
 * start index from the intent, then draws PlayVideoThemeContent in a left-to-right layout, showing
 * a guide dialog on first launch. Settings come from the injected PrefManager, and the activity
 * passes itself into the content composables. MP3 conversion goes through ConverterViewModel:
 * ShowConvertButton stores the source path and raises the view model's dialog flag, and
 * ManageDialogue watches that flag to show the dialog. Orientation changes are published through
 * screenConfig, and getImageLoader builds a Coil loader that can decode video frames.
 */
package com.lanvovik.app.ui.activities.playvideo

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.content.res.Configuration.ORIENTATION_LANDSCAPE
import android.content.res.Configuration.ORIENTATION_PORTRAIT
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import coil.ImageLoader
import coil.decode.VideoFrameDecoder
import coil.disk.DiskCache
import coil.memory.MemoryCache
import com.lanvovik.app.core.converter.AudioConverter
import com.lanvovik.app.model.VideoModel
import com.lanvovik.app.ui.theme.DARK_BLACK
import com.lanvovik.app.ui.theme.primaryColor
import com.lanvovik.app.ui.viewmodels.ConverterViewModel
import com.lanvovik.app.utils.PrefManager
import com.lanvovik.app.utils.Utils
import com.lanvovik.app.videodownloader.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

@AndroidEntryPoint
class PlayVideo : Hilt_PlayVideo() {

    /**
     * Null until getIntentData runs, and stays null if the intent carries no "videoListFiles"
     * extra.
     */
    var videoList: ArrayList<VideoModel>? = null
    /**
     * Index into videoList of the video to start with; 0 when the intent has no "position" extra.
     */
    var position = 0

    /**
     * Scoped to this activity, so the dialog flag and source path survive a configuration change
     * that recreates it.
     */
    internal val converterViewModel: ConverterViewModel by viewModels()
    @Inject
    lateinit var prefManager: PrefManager
    /**
     * Copied from prefManager in onCreate; ButtonStyle reads it to choose a black or white fill
     * for unfocused buttons.
     */
    private var isDark = false
    /**
     * Built on first use, which in this class is the first tap on the convert button.
     */
    private val audioConverter: AudioConverter by lazy {
        AudioConverter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Hilt injects prefManager inside super.onCreate, so every prefManager call below must
        // come after this line.
        super.onCreate(savedInstanceState)
        Utils.logEvent("Video_player_Screen_OnCreate")
        // Whether the player guide has not been shown yet, from PrefManager
        val isFirstTime: Boolean = prefManager.getBooleanValue("isFirstTimeVideo", true)

        Log.d("1212", "onCreate: $isFirstTime")
        Utils.setCurrentLanguage(this, prefManager.getString("SELECTED_LANGUAGE", "en"))
        // Must run before setContent so videoList and position are filled before the content
        // composable is built.
        getIntentData()
        isDark = prefManager.themeDark
        setContent {
            val themeDark = prefManager.themeDark
            // isFirstTime was read once outside setContent, so the guide stays up for this launch
            // even after the flag is stored as false; the next launch reads false and skips it.
            if (isFirstTime) {
                TransparentDialogDemo()
                prefManager.putBoolean("isFirstTimeVideo", false)
            }

            // Forces left-to-right layout for the whole player, whatever direction the selected
            // language uses.
            CompositionLocalProvider(
                LocalLayoutDirection provides LayoutDirection.Ltr,
            ) {
                playVideoContent(themeDark, DARK_BLACK)
            }
        }
    }

    @Composable
    fun TransparentDialogDemo() {
        // Remembered across recompositions, so the guide stays closed once dismissed instead of
        // reappearing.
        val isOpen = remember { mutableStateOf(true) }

        if (isOpen.value) {
            TransparentDialog {
                isOpen.value = false
            }
        }
    }

    @Composable
    fun TransparentDialog(onDismiss: () -> Unit) {
        // Both states start at the first guide picture and "NEXT" and are handed down to the
        // dialog content, which changes them as the user steps through.
        val drawableRes = remember { mutableStateOf(R.drawable.img_guide_one) }
        val buttonText = remember { mutableStateOf("NEXT") }

        // usePlatformDefaultWidth = false lets the full-size guide image span the whole screen
        // width; back press and outside taps both call onDismiss.
        Dialog(
            onDismissRequest = onDismiss,
            properties = DialogProperties(
                dismissOnBackPress = true,
                dismissOnClickOutside = true,
                usePlatformDefaultWidth = false
            )
        ) {
                transparentDialogContent(buttonText, drawableRes, onDismiss)
        }
    }

    private fun getIntentData() {
        // API 33 and above use the typed overload; older versions use the untyped generic call.
        videoList = if (Build.VERSION.SDK_INT >= 33) {
            intent.getParcelableArrayListExtra(
                "videoListFiles",
                VideoModel::class.java
            )
        } else {
            intent.getParcelableArrayListExtra<VideoModel>("videoListFiles")
        }
        position = intent.getIntExtra("position", 0)
        // Log the selected video
        val videos = videoList
        // isNullOrEmpty covers both a missing extra (null) and an empty list before indexing.
        if (!videos.isNullOrEmpty()) {
            val selectedVideo = videos[position]  // Get the selected video at the position
            val videoTitle = selectedVideo.videoTitle  // Get just the video title
            Log.d("PlayVideo", "Selected Video: $videoTitle")
        } else {
            Log.d("PlayVideo", "No videos available")
        }
    }


    @Composable
    internal fun ManageDialogue() {
        // collectAsState recomposes this function whenever the view model flips dialogueVisible,
        // showing or hiding the dialog.
        val converterDialogue = converterViewModel.dialogueVisible.collectAsState()
        if (converterDialogue.value) {
            ConvertDialogue(false)
        }
    }

    @Composable
    private fun ShowConvertButton(path: String) {
        // Remembered per composition: once it switches to R.string.exists the clickable below is
        // disabled, so the check and the dialog cannot be triggered again for this path.
        val buttonText = remember { mutableIntStateOf(R.string.convert_to_mp3) }
        Text(
            text = stringResource(buttonText.intValue),
            modifier = Modifier
                .padding(
                    start = 30.dp,
                    top = 10.dp,
                    end = 30.dp,
                    bottom = 20.dp
                )
                .fillMaxWidth()
                .background(
                    primaryColor,
                    RoundedCornerShape(
                        16.dp
                    )
                )
                .clickable(enabled = buttonText.intValue == R.string.convert_to_mp3, onClick = {
                    if (audioConverter.checkFileExists(path)) {
                        buttonText.intValue = R.string.exists
                    } else {
                        // Shows the dialog through the view model, then stores the path, so
                        // ManageDialogue picks up the change on its next recomposition.
                        converterViewModel.showDialogue(true)
                        converterViewModel.setVideoSource(path)
                    }
                })
                .padding(13.dp),
            color = Color.White,
            textAlign = TextAlign.Center
        )
    }

    @Composable
    private fun ConvertDialogue(isDark: Boolean = false) {
        // onDismissRequest does nothing, so back press and outside taps leave the dialog up; it
        // only closes when the view model's dialogueVisible turns false.
        Dialog(
            onDismissRequest = { },
            properties = DialogProperties(dismissOnBackPress = true, dismissOnClickOutside = true)
        ) {
            convertDialogueContent(isDark)
        }
    }

    /**
     * Builds a new loader on each call; the disk cache gets 2% of the storage space and the memory
     * cache 25% of the memory that Coil measures.
     */
    fun getImageLoader(): ImageLoader {
        return ImageLoader.Builder(this)
            .diskCache {
                DiskCache.Builder()
                    .directory(cacheDir.resolve("image_cache"))
                    .maxSizePercent(0.02) // Adjust disk cache percentage as needed
                    .build()
            }
            .memoryCache {
                MemoryCache.Builder(this)
                    .maxSizePercent(0.25) // Adjust memory cache percentage as needed
                    .build()
            }
            .crossfade(true)
            .components {
                // VideoFrameDecoder lets Coil load a video file as an image by extracting a single
                // frame, so video thumbnails can be drawn.
                add(VideoFrameDecoder.Factory())
            }.build()
    }

    @Composable
    fun ButtonStyle(
        text: String,
        isFocused: Boolean,
        modifier: Modifier,
        callback: () -> Unit
    ) {
        // Focused buttons get a primaryColor fill with white text; unfocused ones get a black or
        // white fill by isDark with primaryColor text, and the 2dp primaryColor border is always
        // drawn.
        Row(
            modifier = modifier
                .background(
                    if (isFocused) primaryColor else {
                        if (isDark) Color.Black else Color.White
                    },
                    shape = RoundedCornerShape(10.dp)
                )
                .border(
                    2.dp, primaryColor,
                    RoundedCornerShape(10.dp)
                )
                .clickable {
                    callback()
                },
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = text,
                color = if (isFocused) Color.White else primaryColor,
                fontSize = 14.sp,
                maxLines = 1
            )
        }
    }


    /**
     * Starts at true, meaning portrait, until the first orientation change arrives.
     */
    private val _screenConfig = MutableStateFlow(true)
    val screenConfig: StateFlow<Boolean>
        get() = _screenConfig.asStateFlow()

    @SuppressLint("SwitchIntDef")
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Orientations other than portrait and landscape match no branch and leave the last value
        // unchanged.
        when (newConfig.orientation) {
            ORIENTATION_PORTRAIT -> {
                // Code for portrait layout
                _screenConfig.value = true

            }

            ORIENTATION_LANDSCAPE -> {
                // Code for landscape layout
                _screenConfig.value = false

            }
        }
    }

    @Composable
    private fun playVideoContent(theme: Boolean, color: Color) =
        PlayVideoThemeContent(theme, color, this).Content()

    /** The first-run guide: a guide picture with a NEXT / GOT IT button. */
    @Composable
    private fun transparentDialogContent(
        buttonText: MutableState<String>,
        drawableRes: MutableState<Int>,
        onDismiss: () -> Unit
    ) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter) {
            Image(
                painter = painterResource(drawableRes.value),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
            // The click handler receives onDismiss and both states, so it can move the guide to
            // the next picture and label or close the dialog.
            Button(
                onClick = TransparentDialogNextAction(onDismiss, buttonText, drawableRes),
                colors = ButtonDefaults.buttonColors(containerColor = Color.White),
                modifier = Modifier.padding(bottom = 40.dp)
            ) { TransparentDialogButtonLabel(buttonText)(this) }
        }
    }

    /**
     * ConvertDialogueContent is built with the flag and this activity, then invoked directly as
     * the dialog body.
     */
    @Composable
    private fun convertDialogueContent(isDark: Boolean) = ConvertDialogueContent(isDark, this)()

    override fun onDestroy() {
        super.onDestroy()
        // Paired with the onCreate event, so each screen visit logs a start and an end.
        Utils.logEvent("Video_player_Screen_OnDestroy")
    }

    companion object {
        /**
         * Lives on the class, not an instance, so every PlayVideo instance sees the same value; it
         * starts as null.
         */
        var videoViewModel: VideoPlayViewModel? = null
    }
}
