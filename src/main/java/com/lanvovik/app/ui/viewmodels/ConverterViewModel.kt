/*
 * Drives a video-to-audio screen: it loads every video from the device's video albums, tracks
 * whether the convert dialogue is visible, converts one chosen video and lists the converted MP3
 * files. Each loading job first sets its StateFlow to Loading or Converting on the caller's
 * thread, then finishes on Dispatchers.IO inside viewModelScope. A conversion needs a source path,
 * which is stored in filePath before startConverting runs. A successful conversion reloads the
 * converted list.
 */
package com.lanvovik.app.ui.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvovik.app.core.converter.AudioConverter
import com.lanvovik.app.core.mediamodule.ContentType
import com.lanvovik.app.core.mediamodule.MediaProvider
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class ConverterViewModel @Inject constructor(
    private val mediaProvider: MediaProvider
) : ViewModel() {
    private val _uiState = MutableStateFlow<UiState>(UiState.Neutral)
    val uiState = _uiState.asStateFlow()

    private val _convertedUiState = MutableStateFlow<UiState>(UiState.Neutral)
    val convertedUiState = _convertedUiState.asStateFlow()

    private val _dialogueVisible = MutableStateFlow(false)
    val dialogueVisible = _dialogueVisible.asStateFlow()

    private val _conversionState = MutableStateFlow<ConversionState>(ConversionState.Neutral)
    val conversionState = _conversionState.asStateFlow()

    /**
     * Created on first use, so no converter exists until startConverting first checks a path.
     */
    private val audioConverter by lazy {
        AudioConverter()
    }

    /**
     * Collects videos album by album into one list; an empty album list gives Success with an
     * empty list, and an exception from any provider call replaces the whole result with Error,
     * discarding videos already collected.
     */
    fun getAllVideos() {
        _uiState.value = UiState.Loading

        viewModelScope.launch(Dispatchers.IO) {
            try {
                val albums = mediaProvider.getAllAlbums(ContentType.VIDEOS)
                if (albums.isEmpty()) {
                    _uiState.value = UiState.Success(emptyList())
                    return@launch
                }

                val totalVideos = mutableListOf<Any>()
                albums.forEach {
                    val videos = mediaProvider.getMediaFilePath(it.bucketId, ContentType.VIDEOS)
                    totalVideos.addAll(videos)
                }
                _uiState.value = UiState.Success(totalVideos)

            } catch (e: Exception) {
                _uiState.value = UiState.Error("Unable to fetch data...")
            }
        }
    }

    /**
     * Opening or closing the dialogue clears filePath and returns the conversion state to Neutral,
     * so a result from an earlier video does not show in a fresh dialogue.
     */
    fun showDialogue(isVisible: Boolean) {
        _dialogueVisible.value = isVisible
        filePath = null
        resetConversionState()
    }

    /**
     * Source path for the next startConverting; while it is null, a conversion ends at once as
     * Failed.
     */
    var filePath: String? = null
    fun startConverting() {
        _conversionState.value = ConversionState.Converting
        viewModelScope.launch(Dispatchers.IO) {
            filePath?.let { path ->
                // An already converted file is reported as completed after a short pause
                val fileExist = audioConverter.checkFileExists(path)
                if (fileExist){
                    delay(1000)
                    _conversionState.value = ConversionState.Completed
                    return@launch
                }

                // The result arrives through a callback, and the converted list is reloaded only
                // when it reports success.
                audioConverter.convertVideoToAudio(
                    path
                ) { success ->

                    if (success) {
                        _conversionState.value = ConversionState.Completed
                        getConvertedVideos()
                    } else {
                        _conversionState.value = ConversionState.Failed
                    }
                }
            } ?: run {
                _conversionState.value = ConversionState.Failed
            }
        }
    }

    private fun resetConversionState(){
        _conversionState.value = ConversionState.Neutral
    }

    /**
     * Shows MP3 files in the reverse of the order the provider returns them; any exception becomes
     * Error.
     */
    fun getConvertedVideos(){
        _convertedUiState.value = UiState.Loading
        viewModelScope.launch(Dispatchers.IO) {
            try {

                val audios = mediaProvider.getMp3FilesFromDirectory()
                _convertedUiState.value = UiState.Success(audios.reversed())

            } catch (e: Exception) {
                _convertedUiState.value = UiState.Error("Error Fetching Files")
            }
        }
    }
    fun playAudio(filePath: String) {
        mediaProvider.playAudio(filePath)
    }

    fun setVideoSource(filePath:String){
        this.filePath = filePath
    }

    /** Opens the convert dialogue for the chosen video; its Start button calls startConverting. */
    fun convertVideo(path: String) {
        // Order matters: showDialogue resets filePath to null, so storing the path before opening
        // the dialogue would lose it.
        showDialogue(true)
        setVideoSource(path)
    }

    /**
     * Success carries untyped items, so each screen must know which element type its provider call
     * returns.
     */
    sealed class UiState {
        data object Loading : UiState()
        data class Error(val message: String) : UiState()
        data class Success(val list: List<Any>) : UiState()
        data object Neutral : UiState()
    }

    sealed class ConversionState {
        data object Converting : ConversionState()
        data object Exists : ConversionState()
        data object Failed : ConversionState()
        data object Completed: ConversionState()
        data object Neutral: ConversionState()
    }

}
