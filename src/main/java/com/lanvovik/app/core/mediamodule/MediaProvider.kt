package com.lanvovik.app.core.mediamodule

import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import androidx.core.content.FileProvider
import com.lanvovik.app.core.mediamodule.models.AlbumData
import java.io.File

/**
 * Reads albums and items from MediaStore, and lists or plays MP3 files in
 * Downloads/VideoDownloader.
 */
class MediaProvider(private val context: Context) {

    /**
     * Returns one AlbumData per bucket. Rows arrive sorted by bucket name, then newest first. The
     * first row seen for a bucket is therefore its newest item, and it supplies the album's URI
     * and path.
     */
    fun getAllAlbums(contentType: ContentType): List<AlbumData> {
        val albumsMap = mutableMapOf<String, AlbumData>() // Group by bucket_id
        val projection = arrayOf(
            MediaStore.MediaColumns._ID,
            MediaStore.MediaColumns.BUCKET_ID,
            MediaStore.MediaColumns.BUCKET_DISPLAY_NAME,
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.DATE_ADDED,
            MediaStore.MediaColumns.DATA
        )

        // Change URI and query based on the content type
        val contentUri = when (contentType) {
            ContentType.IMAGES -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            ContentType.VIDEOS -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            ContentType.AUDIOS -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
        }



        val cursor = context.contentResolver.query(
            contentUri,
            projection,
            null,  // No selection (no "WHERE" clause)
            null,                // No selection arguments
            "${MediaStore.MediaColumns.BUCKET_DISPLAY_NAME} ASC, ${MediaStore.MediaColumns.DATE_ADDED} DESC"  // Sorting
        )

        cursor?.use {
            val idColumn = it.getColumnIndexOrThrow(MediaStore.MediaColumns._ID)
            val bucketIdColumn = it.getColumnIndexOrThrow(MediaStore.MediaColumns.BUCKET_ID)
            val bucketDisplayNameColumn = it.getColumnIndexOrThrow(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME)
            val dataColumn = it.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)

            while (it.moveToNext()) {
                val id = it.getLong(idColumn)
                val bucketId = it.getString(bucketIdColumn)
                val bucketDisplayName = it.getString(bucketDisplayNameColumn)
                // This shadows the collection URI with the URI of this single item.
                val contentUri = ContentUris.withAppendedId(contentUri, id)
                val bucketPath = it.getString(dataColumn)

                // Rows with neither a bucket id nor a name share one "uncategorized" album. A row
                // with a name but a null id matches neither branch and is skipped.
                if (bucketId == null && bucketDisplayName == null) {
                    // Handle uncategorized items
                    if (!albumsMap.containsKey("uncategorized")) {
                        albumsMap["uncategorized"] = AlbumData("uncategorized", "Uncategorized", contentUri, bucketPath)
                    }
                    continue
                }

                // If the album is already in the map, skip adding it again
                if (bucketId != null && !albumsMap.containsKey(bucketId)) {
                    // A bucket without a display name is shown as "Unknown".
                    albumsMap[bucketId] = AlbumData(bucketId, bucketDisplayName ?: "Unknown", contentUri, bucketPath)
                }
            }
        }
        // mutableMapOf keeps insertion order, so albums come out sorted by bucket display name.
        return albumsMap.values.toList()
    }


    /**
     * Returns the DATA file paths of one bucket, newest first. If the query returns null, the list
     * is empty.
     */
    fun getMediaFilePath(bucketId: String, contentType: ContentType): List<String> {
        val mediaFilePath = mutableListOf<String>()
        val projection = arrayOf(
            MediaStore.MediaColumns._ID,
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.DATE_ADDED,
            MediaStore.MediaColumns.DATA // This column contains the file path
        )

        // Set the URI based on the content type
        val contentUri = when (contentType) {
            ContentType.IMAGES -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            ContentType.VIDEOS -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            ContentType.AUDIOS -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
        }

        // Define the selection (WHERE clause) to filter by the bucket ID
        val selection = "${MediaStore.MediaColumns.BUCKET_ID} = ?"
        // The bucket id is bound as a selection argument rather than concatenated into the WHERE
        // clause.
        val selectionArgs = arrayOf(bucketId)

        val cursor = context.contentResolver.query(
            contentUri,
            projection,
            selection,
            selectionArgs,
            "${MediaStore.MediaColumns.DATE_ADDED} DESC"  // Sort by newest first
        )

        cursor?.use {
            val dataColumn = it.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA) // File path column

            while (it.moveToNext()) {
                val filePath = it.getString(dataColumn)
                mediaFilePath.add(filePath)
            }
        }

        return mediaFilePath
    }

    /**
     * Same query as getMediaFilePath, but it returns content URIs built from _ID in the same
     * order.
     */
    fun getMediaUri(bucketId: String, contentType: ContentType): List<Uri> {
        val mediaURI = mutableListOf<Uri>()
        val projection = arrayOf(
            MediaStore.MediaColumns._ID,
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.DATE_ADDED,
            MediaStore.MediaColumns.DATA // This column contains the file path
        )

        // Set the URI based on the content type
        val contentUri = when (contentType) {
            ContentType.IMAGES -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            ContentType.VIDEOS -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            ContentType.AUDIOS -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
        }

        // Define the selection (WHERE clause) to filter by the bucket ID
        val selection = "${MediaStore.MediaColumns.BUCKET_ID} = ?"
        val selectionArgs = arrayOf(bucketId)

        val cursor = context.contentResolver.query(
            contentUri,
            projection,
            selection,
            selectionArgs,
            "${MediaStore.MediaColumns.DATE_ADDED} DESC"  // Sort by newest first
        )

        cursor?.use {
            val idColumn = it.getColumnIndexOrThrow(MediaStore.MediaColumns._ID)

            while (it.moveToNext()) {
                val id = it.getLong(idColumn)
                val fileUri = ContentUris.withAppendedId(contentUri, id)
                mediaURI.add(fileUri)
            }
        }

        return mediaURI
    }




    // Get the directory where files are saved
    val directory = File(
        Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_DOWNLOADS
        ),
        "VideoDownloader"
    )

    // Function to list all .mp3 files in the directory
    fun getMp3FilesFromDirectory(): List<String> {
        // Scans only the top level of the directory, and the ".mp3" match ignores case. If
        // listFiles returns null, the result is empty. Order follows listFiles and is not sorted.
        val mp3Files = mutableListOf<String>()

        // Check if the directory exists
        if (directory.exists() && directory.isDirectory) {
            // List all files in the directory
            directory.listFiles()?.forEach { file ->
                // Check if the file is a .mp3 file
                if (file.isFile && file.extension.equals("mp3", ignoreCase = true)) {
                    mp3Files.add(file.path)
                }
            }
        }

        return mp3Files
    }

    // Function to play audio using Intent
    fun playAudio(filePath: String) {
        try {
            val file = File(filePath)
            // The authority must match the FileProvider declared in the manifest, and the file
            // must lie under a path it exposes. Otherwise getUriForFile throws, and the catch
            // below swallows it.
            val uri = FileProvider.getUriForFile(
                context,
                "com.lanvovik.app.videodownloader.provider", // Authority for FileProvider
                file
            )
            val intent = Intent(Intent.ACTION_VIEW).apply {
                setDataAndType(uri, "audio/*")
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) // Start intent from a non-activity
                // Without this grant the receiving player cannot open the content URI.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION) // Grant read permissions
            }
            // If no app handles audio, the exception is caught and the caller gets no signal that
            // playback failed.
            context.startActivity(intent)
        } catch (e: Exception) {
            // Handle exception (e.g., file not found or no app to handle the intent)
        }
    }

}
