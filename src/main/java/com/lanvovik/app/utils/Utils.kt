package com.lanvovik.app.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.media.MediaMetadataRetriever
import android.media.MediaScannerConnection
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Environment
import android.util.Log
import androidx.core.content.FileProvider
import com.lanvovik.app.model.VideoModel
import java.io.File
import java.net.URLConnection
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

object Utils {

    private const val TAG = "Utils"
    private const val EVENT_TAG = "APP_EVENT"
    private const val BYTES_PER_MB = 1024f * 1024f
    private val VIDEO_EXTENSIONS = setOf("mp4", "mkv", "webm", "3gp", "mov", "avi", "m4v")

    /** Folder, under the public Downloads, that downloads and converted audio are saved in. */
    private const val APP_FOLDER = "VideoDownloader"

    // Remote-config flags: false until RemoteConfigUtils.fetchConfig reads them. Callers use both
    // the property and the Java accessor forms, so the accessors carry other JVM names.
    @set:JvmName("mainEnabled")
    var isMainEnabled = false

    @get:JvmName("videoDownloaderEnabled") @set:JvmName("videoDownloaderEnabled")
    var isVideoDownloaderEnabled = false

    @get:JvmName("purchaseInterstitialEnabled") @set:JvmName("purchaseInterstitialEnabled")
    var isPurchaseInterstitialEnabled = false

    fun setMainEnabled(enabled: Boolean) {
        isMainEnabled = enabled
    }

    fun isVideoDownloaderEnabled(): Boolean = isVideoDownloaderEnabled

    fun setVideoDownloaderEnabled(enabled: Boolean) {
        isVideoDownloaderEnabled = enabled
    }

    fun isPurchaseInterstitialEnabled(): Boolean = isPurchaseInterstitialEnabled

    fun setPurchaseInterstitialEnabled(enabled: Boolean) {
        isPurchaseInterstitialEnabled = enabled
    }

    /** True once the app was started through the splash screen. */
    private var fromSplash = false

    fun setFromSplash(value: Boolean) {
        fromSplash = value
    }

    fun isFromSplash(): Boolean = fromSplash

    /** Records a user or screen event in the log. */
    fun logEvent(event: String) {
        Log.d(EVENT_TAG, event)
    }

    /** Makes [language] (an ISO code such as "en" or "es") the locale of [context]'s resources. */
    fun setCurrentLanguage(context: Context, language: String) {
        val locale = Locale(language)
        Locale.setDefault(locale)
        val resources = context.resources
        val config = Configuration(resources.configuration)
        config.setLocale(locale)
        @Suppress("DEPRECATION")
        resources.updateConfiguration(config, resources.displayMetrics)
    }

    fun isInternetAvailable(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return false
        val capabilities = cm.getNetworkCapabilities(cm.activeNetwork) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    /** The video files in [directory], newest first; empty when the folder is missing. */
    fun fetchVideosFromDirectory(context: Context, directory: File): List<VideoModel> {
        val files = directory.listFiles { file -> file.isFile && isVideoFile(file) } ?: return emptyList()
        return files.sortedByDescending { it.lastModified() }.map { file ->
            VideoModel(
                videoTitle = file.name,
                videoPath = file.absolutePath,
                videoThumbnail = file.absolutePath,
                videoDuration = getDuration(file.absolutePath),
                videoSize = getFileSize(file),
                createdDate = getFileDate(file)
            )
        }
    }

    private fun isVideoFile(file: File): Boolean =
        file.extension.lowercase(Locale.ROOT) in VIDEO_EXTENSIONS

    /** Registers [file] with the media store, so galleries and MediaStore queries find it. */
    fun addToGallery(context: Context, file: File) {
        MediaScannerConnection.scanFile(context, arrayOf(file.absolutePath), null) { path, uri ->
            Log.d(TAG, "Scanned $path -> $uri")
        }
    }

    fun addVideosInDirectoryToMediaStore(context: Context, directory: File) {
        directory.listFiles { file -> file.isFile && isVideoFile(file) }
            ?.forEach { addToGallery(context, it) }
    }

    fun getFileSize(file: File): String = formatSize(file.length())

    fun getFileSize(path: String): String = getFileSize(File(path))

    fun getFileDate(file: File): String =
        SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(Date(file.lastModified()))

    fun getFileDate(path: String): String = getFileDate(File(path))

    /** The MIME type guessed from the name ("video/mp4"), else the upper-case extension. */
    fun getFileType(path: String): String =
        URLConnection.guessContentTypeFromName(path) ?: File(path).extension.uppercase(Locale.ROOT)

    /** The media duration as "mm:ss" or "h:mm:ss"; "00:00" when it cannot be read. */
    fun getDuration(path: String): String {
        val millis = try {
            val retriever = MediaMetadataRetriever()
            try {
                retriever.setDataSource(path)
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull()
            } finally {
                retriever.release()
            }
        } catch (e: Exception) {
            Log.e(TAG, "getDuration: ${e.message}")
            null
        } ?: 0L
        val hours = TimeUnit.MILLISECONDS.toHours(millis)
        val minutes = TimeUnit.MILLISECONDS.toMinutes(millis) % 60
        val seconds = TimeUnit.MILLISECONDS.toSeconds(millis) % 60
        return if (hours > 0) {
            String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
        } else {
            String.format(Locale.US, "%02d:%02d", minutes, seconds)
        }
    }

    /** Bytes in megabytes with two decimals: 1572864 gives "1.50 MB". */
    fun getBytesToMBString(bytes: Long): String =
        String.format(Locale.US, "%.2f MB", bytes / BYTES_PER_MB)

    /** Download progress as "done/total" in megabytes: "1.50 MB/10.00 MB". */
    fun getProgressDisplayLine(currentBytes: Long, totalBytes: Long): String =
        "${getBytesToMBString(currentBytes)}/${getBytesToMBString(totalBytes)}"

    private fun formatSize(bytes: Long): String = when {
        bytes < 1024 -> "$bytes B"
        bytes < 1024 * 1024 -> String.format(Locale.US, "%.2f KB", bytes / 1024f)
        bytes < 1024L * 1024 * 1024 -> getBytesToMBString(bytes)
        else -> String.format(Locale.US, "%.2f GB", bytes / (BYTES_PER_MB * 1024f))
    }

    /** Opens the publisher's page on the Play Store, or in the browser without the store. */
    fun showMoreApps(activity: Activity) {
        openMarket(activity, "market://search?q=pub:Lanvovik", "https://play.google.com/store/search?q=pub:Lanvovik")
    }

    /**
     * Plays a converted audio file in the device's audio player. [fileName] is either a path or
     * a name inside Download/VideoDownloader.
     */
    fun playAudio(context: Context, fileName: String) {
        val given = File(fileName)
        val file = if (given.isAbsolute) given else File(appDirectory(), fileName)
        if (!file.exists()) {
            context.showToast("File not found")
            return
        }
        val uri = FileProvider.getUriForFile(context, context.packageName + ".provider", file)
        val intent = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(uri, "audio/*")
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            context.showToast("No app found to play audio")
        }
    }

    private fun appDirectory(): File =
        File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), APP_FOLDER)

    internal fun openMarket(context: Context, marketUri: String, webUri: String) {
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(marketUri)))
        } catch (e: ActivityNotFoundException) {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(webUri)))
        }
    }
}
