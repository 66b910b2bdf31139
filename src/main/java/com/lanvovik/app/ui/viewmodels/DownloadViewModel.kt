/*
 * Resolves video page URLs into downloadable videos, runs the file downloads and lists the videos
 * saved in one folder. downloadVideo or downloadGenericVideo asks the repository for a
 * DownloadResult and publishes it as downloadState. The screen then passes a DownloadTask to
 * addItemToList, which gives it an id, adds it to downloadVideoModelList, starts a PRDownloader
 * transfer and stores a PendingDownload through tasksDao. The download callbacks update the task
 * in place and post the list to progressList. On completion the file goes to the gallery, the
 * folder is reloaded and the pending record is removed by original URL.
 */
package com.lanvovik.app.ui.viewmodels

import android.content.Context
import android.os.Environment
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.downloader.Error
import com.downloader.OnDownloadListener
import com.downloader.PRDownloader
import com.downloader.Status
import com.lanvovik.app.core.filemanger.TasksDao
import com.lanvovik.app.di.remote.VideoRepository
import com.lanvovik.app.model.DownloadResult
import com.lanvovik.app.model.DownloadState
import com.lanvovik.app.model.DownloadTask
import com.lanvovik.app.model.PendingDownload
import com.lanvovik.app.model.VideoDownloadInfo
import com.lanvovik.app.model.VideoModel
import com.lanvovik.app.utils.Utils
import java.io.File
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Hilt supplies both dependencies. The repository turns page URLs into DownloadResult values, and
 * tasksDao writes and removes PendingDownload records.
 */
@HiltViewModel
class DownloadViewModel @Inject constructor(
    private val repository: VideoRepository,
    private val tasksDao: TasksDao
) : ViewModel() {

    /**
     * Every download is written to this folder, and every video list is read from it.
     * downloadAndSaveVideo creates it if it does not exist.
     */
    private val directory =
        File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "VideoDownloader")

    /**
     * Goes from Empty to Loading to Success or Failure for each resolve. Both updateDownloadState
     * and neutralizeState put it back to Empty.
     */
    private val _downloadState = MutableStateFlow<DownloadState>(DownloadState.Empty)
    val downloadState: StateFlow<DownloadState> get() = _downloadState

    private val _showDownloadingDialog = MutableStateFlow(false)
    val showDownloadingDialog: StateFlow<Boolean> = _showDownloadingDialog

    /**
     * Set to false each time a task is added, and set to true only when every task in the list has
     * COMPLETED status.
     */
    val downloadCompleted = MutableStateFlow(false)
    /**
     * Becomes true at the first progress update that passes the throttle, and nothing here sets it
     * back to false.
     */
    val downloadStarted = MutableStateFlow(false)

    val downloadVideoUrl = MutableStateFlow(VideoDownloadInfo())

    private val _showSelectiveVideoDownload = MutableStateFlow("")
    val showSelectiveVideoDownload: StateFlow<String> = _showSelectiveVideoDownload


    /**
     * Entries are removed from this list in two ways: COMPLETED tasks are pruned when a new task
     * is added, and FAILED tasks are removed in onError.
     */
    val downloadVideoModelList = arrayListOf<DownloadTask>()
    /**
     * Starts at 0 and goes up by one for each added task. A retry keeps the task's old id, so ids
     * are never reused.
     */
    private var nextVideoId = 0

    /**
     * Set by isListUpdated after a 100 ms delay.
     */
    private val _listener = MutableStateFlow(false)
    val listener = _listener.asStateFlow()

    val downloadVideoList get() = downloadVideoModelList
    private val _videos = MutableStateFlow<VideosState>(VideosState.Neutral)
    val videos: StateFlow<VideosState> get() = _videos.asStateFlow()
    /**
     * Receives downloadVideoModelList itself through postValue rather than a copy, so observers
     * read the list as it is at that moment.
     */
    private val _progressList = MutableLiveData<List<DownloadTask>>()
    val progressList: LiveData<List<DownloadTask>> get() = _progressList
    fun showDownloadingDialog(show: Boolean) {
        _showDownloadingDialog.value = show
    }

    fun showSelectiveVideoDownload(show: String) {
        _showSelectiveVideoDownload.value = show
    }

    /**
     * When showLoading is false, the Loading state is skipped and the current list stays on screen
     * until the new result arrives. An empty folder is reported as Failure, not as Success with an
     * empty list.
     */
    fun loadVideosFromDirectory(context: Context, showLoading:Boolean = true) {
        viewModelScope.launch(Dispatchers.IO) {
            if (showLoading){
                _videos.value = VideosState.Loading
            }
            val listVideos = Utils.fetchVideosFromDirectory(context.applicationContext, directory)
            if (listVideos.isEmpty()) {
                _videos.value = VideosState.Failure
            } else {
                _videos.value = VideosState.Success(listVideos)
            }
        }
    }

    fun clearDownloadUrl() {
        downloadVideoUrl.value = VideoDownloadInfo()
    }

    /**
     * Scans the download folder into the MediaStore. Nothing is published when it finishes.
     */
    fun addVideosInMediaStore(context: Context) {
        viewModelScope.launch {
            Utils.addVideosInDirectoryToMediaStore(context, directory)
        }
    }
    /**
     * Makes the same call as addVideosInMediaStore and returns no videos.
     */
    fun getVideosFromMediaStore(context: Context) {
        viewModelScope.launch {
            Utils.addVideosInDirectoryToMediaStore(context, directory)
        }
    }

    /**
     * Waits 300 ms before reading the folder and never emits Loading, so the old list stays
     * visible during a refresh.
     */
    fun refreshVideosFromDirectory(context: Context) {
        viewModelScope.launch(Dispatchers.IO) {
            delay(300)
            val listVideos = Utils.fetchVideosFromDirectory(context.applicationContext, directory)
            if (listVideos.isEmpty()) {
                _videos.value = VideosState.Failure
            } else {
                _videos.value = VideosState.Success(listVideos)
            }
        }
    }

    /**
     * Runs in a new CoroutineScope instead of viewModelScope, so the work is not cancelled when
     * the ViewModel is cleared. The downloading dialog is closed on success and on failure.
     */
    fun downloadGenericVideo(url: String) {
        CoroutineScope(Dispatchers.IO).launch {
            Utils.logEvent("Download_URL")
            _downloadState.value = DownloadState.Loading
            val result: DownloadResult = repository.downloadGenericVideo(url)
            val downloadState = when (result) {
                is DownloadResult.Success -> {
                    showDownloadingDialog(false)
                    DownloadState.Success(result.downloadVideoModel)
                }

                is DownloadResult.Failure -> {
                    showDownloadingDialog(false)
                    DownloadState.Failure(result.error)
                }
            }

            _downloadState.value = downloadState
        }
    }

    fun updateDownloadState() {
        _downloadState.value = DownloadState.Empty
    }

    fun isListUpdated(flag: Boolean) {
        viewModelScope.launch {
            delay(100)
            _listener.value = flag
        }
    }

    /**
     * The order matters: completed tasks are pruned first, then the task gets its id, so
     * downloadAndSaveVideo and saveVideoToFile both see the final videoId.
     */
    fun addItemToList(context: Context, downloadTask: DownloadTask) {
        // The list is changed only on the main thread, where the download callbacks and the
        // screen read it.
        CoroutineScope(Dispatchers.Main).launch {
            downloadVideoModelList.removeIf { it.downloadStatus == Status.COMPLETED }
            // The id only names the task: entries are removed from the list, so it is no index,
            // and the callbacks, pause and resume look the task up by it.
            downloadTask.videoId = nextVideoId++
            downloadVideoModelList.add(downloadTask)
            downloadAndSaveVideo(context, downloadTask)
            saveVideoToFile(downloadTask)
            downloadCompleted.value = false
        }

    }

    /**
     * The record keeps the id, the title ("new video" when the title is null) and the original
     * URL. It is removed later by that URL, not by the id.
     */
    private fun saveVideoToFile(downloadTask: DownloadTask) {
        viewModelScope.launch(Dispatchers.IO) {
            tasksDao.writeTask(
                PendingDownload(
                    downloadTask.videoId,
                    downloadTask.videoTitle ?: "new video",
                    downloadTask.originalUrl
                )
            )
        }
    }

    /**
     * The type must match one of the four strings exactly, case included; any other value gives a
     * Failure result. A failure is published one second after it arrives, while a success is
     * published at once.
     */
    fun downloadVideo(videoDownloadType: String, videoUrl: String) {

        viewModelScope.launch(Dispatchers.IO) {
            _downloadState.value = DownloadState.Loading
            val result: DownloadResult = when (videoDownloadType) {
                "Tiktok" -> repository.downloadTiktokVideo(videoUrl)
                "Facebook" -> repository.downloadFacebookVideo(videoUrl)
                "LinkedIn" -> repository.downloadLinkedInVideo(videoUrl)
                "Instagram" -> repository.downloadInstagramVideo(videoUrl)
                else -> {
                    DownloadResult.Failure("Unsupported video download type")
                }
            }

            when (result) {
                is DownloadResult.Success -> {
                    _downloadState.value = DownloadState.Success(result.downloadVideoModel)
                }

                is DownloadResult.Failure -> {
                    delay(1000)
                    _downloadState.value = DownloadState.Failure(result.error)
                }
            }
        }
    }

    private fun downloadAndSaveVideo(context: Context, video: DownloadTask) {
        // Each call captures its own lastProgressTime, so every download throttles its progress
        // updates on its own.
        var lastProgressTime: Long = 0L
        if (!directory.exists()) {
            directory.mkdirs()
        }

        // The title "a/b" becomes the file name "a_b", and a null title becomes "new video".
        val fileName = downloadFileName(video.videoTitle ?: "new video")
        val downloadId: Int = PRDownloader.download(video.videoDownloadURL, directory.path, fileName)
            .setTag(video.videoTitle)
            .build()
            .setOnStartOrResumeListener {
                Log.d("DownloadManager", "downloadFileList: ${video.videoId} started or resumed")
            }
            .setOnPauseListener {
                Log.d("DownloadManager", "downloadFileList: ${video.videoId} paused")
            }
            .setOnCancelListener {
            }
            .setOnProgressListener { progress ->
                val currentTime = System.currentTimeMillis()

                // Throttle progress updates to at most one every 200 ms
                if (currentTime - lastProgressTime >= 200) {
                    // The division is done on whole numbers before toFloat, so the value is always
                    // a whole percent. For example, 512 of 2048 bytes gives 51200 / 2048 = 25,
                    // stored as 25.0.
                    val prog: Float = ((progress.currentBytes * 100) / progress.totalBytes).toFloat()
                    video.progress = prog
                    video.totalBytes = Utils.getBytesToMBString(progress.totalBytes)
                    video.progressText =
                        Utils.getProgressDisplayLine(progress.currentBytes, progress.totalBytes)

                    synchronized(this) {
                        // Entries can be removed from the list while a download runs, so the
                        // task's slot is found by its id, and nothing is written when it is gone.
                        downloadVideoModelList.replaceAll { if (it.videoId == video.videoId) video else it }
                    }
                    Log.d("DownloadManager", "downloadFileList: $downloadVideoModelList")
                    Log.d("DownloadManager", "downloadFileList: ${video.videoId} progress: $prog")
                    downloadStarted.value = true
                    _progressList.postValue(downloadVideoModelList)
                    // lastProgressTime starts at 0, so the first progress callback always passes the
                    // 200 ms check.
                    lastProgressTime = currentTime
                }

            }
            .start(object : OnDownloadListener {
                override fun onDownloadComplete() {
                    Log.d("DownloadManager", "onDownloadComplete  __ ${video.videoId} ")

                    // The text shows the total size twice, taken from the last progress update.
                    video.progress = 100f
                    video.downloadStatus = Status.COMPLETED
                    video.progressText = "${video.totalBytes}/${video.totalBytes}"
                    downloadVideoModelList.replaceAll { if (it.videoId == video.videoId) video else it }

                    // The list includes this task. If another task is still DOWNLOADING, the check
                    // fails and downloadCompleted stays false.
                    if (downloadVideoModelList.all { it.downloadStatus == Status.COMPLETED }) {
                        downloadCompleted.value = true
                        Log.d("DownloadManager", "Inside If")
                    }

                    //COMPLETED
                    viewModelScope.launch {
                        val savedFile = File(directory, fileName!!)
                        Utils.addToGallery(context, savedFile)
                        delay(1000)
                        loadVideosFromDirectory(context, false)
                        _progressList.postValue(downloadVideoModelList)
                        removeTask(video.originalUrl)
                    }

                    /*When Download Complete So Remove Its Task from Data Store*/
                }

                // The task is marked FAILED and then removed from the list, together with any
                // other FAILED task, so retryDownload must add it back.
                override fun onError(error: Error?) {
                    val responseCode = error?.responseCode
                    val errorBody = error?.serverErrorMessage
                    Log.d(
                        "DownloadManager",
                        "Download Failed Due to: $responseCode \n $errorBody"
                    )
                    video.progress = 0f
                    video.downloadStatus = Status.FAILED
                    video.progressText = "--/--"
                    downloadVideoModelList.replaceAll { if (it.videoId == video.videoId) video else it }

                    downloadVideoModelList.removeIf { it.downloadStatus == Status.FAILED }
                    _progressList.postValue(downloadVideoModelList)

                    removeTask(video.originalUrl)
                }

            })
        // The PRDownloader id is stored on the task so pauseVideo and resumeVideo can look it up
        // by videoId.
        video.downloadId = downloadId
    }

    /**
     * Slashes and backslashes are replaced so the title cannot point into another folder. A title
     * of "." or ".." becomes "_".
     */
    private fun downloadFileName(title: String?): String? {
        if (title == null) return null
        val name = title.replace('/', '_').replace('\\', '_')
        return if (name == "." || name == "..") "_" else name
    }

    /**
     * videoId must be the id of a task in downloadVideoModelList.
     */
    fun pauseVideo(videoId: Int) {
        PRDownloader.pause(downloadVideoModelList.first { it.videoId == videoId }.downloadId)
    }

    /**
     * Has the same precondition as pauseVideo: first() throws NoSuchElementException when no task
     * has this videoId.
     */
    fun resumeVideo(videoId: Int) {
        PRDownloader.resume(downloadVideoModelList.first { it.videoId == videoId }.downloadId)
    }

    private fun removeTask(videoUrl: String) {
        viewModelScope.launch(Dispatchers.IO) {
            tasksDao.removeTaskUrl(videoUrl)
        }
    }

    /**
     * A retry reuses the same DownloadTask and videoId. A failed task has left the list, so it is
     * put back at the end. Status and progress are reset before the download restarts.
     */
    fun retryDownload(context: Context, video: DownloadTask) {
        // Unlike addItemToList, a retry writes no new PendingDownload, does not prune completed
        // tasks and does not reset downloadCompleted.
        CoroutineScope(Dispatchers.Main).launch {
            if (downloadVideoModelList.none { it.videoId == video.videoId }) downloadVideoModelList.add(video)
            video.downloadStatus = Status.DOWNLOADING
            video.progress = 0f
            video.progressText = ""
            downloadAndSaveVideo(context, video)
        }

    }

    /**
     * Does the same as updateDownloadState.
     */
    fun neutralizeState() {
        _downloadState.value = DownloadState.Empty
    }

    /**
     * Stays Neutral until the first load. Failure is also used for an empty folder.
     */
    sealed class VideosState {
        data object Neutral : VideosState()
        data object Loading : VideosState()

        data class Success(
            val list: List<VideoModel>
        ) : VideosState()

        data object Failure : VideosState()
    }
}
