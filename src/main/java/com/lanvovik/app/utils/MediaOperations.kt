/*
 * Deletes a video file and reports the outcome through the fileDeleted callback as a message and a
 * success flag. deleteFile first finds the file's MediaStore row by its exact path and fails early
 * if there is none. On Android 11 and later it asks the user through the system delete request,
 * and onActivityResult turns the launcher's result into a report. On older versions it deletes the
 * file directly. The launcher is registered when the object is constructed.
 */
package com.lanvovik.app.utils

import android.app.Activity
import android.content.ContentUris
import android.content.Context
import android.content.IntentSender
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.util.Log
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import java.io.File
import java.util.NoSuchElementException

class MediaOperations(
    private val context: Context,
    activityResultRegistry: ActivityResultRegistry, private val fileDeleted: (String, Boolean) -> Unit
) {
    /**
     * This is only a local tag that routes launcher results through onActivityResult; it is never
     * sent to the system.
     */
    private val REQUEST_PERM_DELETE = 1001

    private val requestDeletePermissionLauncher =
        activityResultRegistry.register("requestDeletePermission", ActivityResultContracts.StartIntentSenderForResult()) { result ->
            onActivityResult(REQUEST_PERM_DELETE, result.resultCode)
        }

    fun deleteFile(fileToDelete: File) {
        val pathToDelete = fileToDelete.path
        val mediaStoreId = getIdMediaByPath(pathToDelete)

        // A value of 0 means no MediaStore row matched this path or the query returned a null
        // cursor. It gates both branches, so even on older versions an unindexed file is not
        // deleted.
        if (mediaStoreId == 0) {
            fileDeleted("Try again failed to delete!", false)
            return
        }

        val updatedUri =  ContentUris.withAppendedId(
            getFilesMediaUri(),
            mediaStoreId.toLong()
        )

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // The outcome arrives later through the launcher callback, not from this call.
            requestDeletePermission(listOf(updatedUri))
        } else {
            if (fileToDelete.exists()) {
                if (fileToDelete.delete()) {
                    fileDeleted("Video Deleted Successfully", true)
                } else {
                    fileDeleted("Failed to delete video", false)
                }
            } else {
                fileDeleted("Video File Does Not Exist", false)
            }
        }
    }

    private fun getFilesMediaUri(): Uri {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
        } else {
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        }
    }

    private fun getIdMediaByPath(path: String): Int {
        val projection = arrayOf(MediaStore.Video.Media._ID)
        // The DATA column is matched against the exact path string, so a path written differently
        // finds no row.
        val selection = "${MediaStore.Video.Media.DATA} = ?"
        val selectionArgs = arrayOf(path)

        val cursor = context.contentResolver.query(
            getFilesMediaUri(),
            projection,
            selection,
            selectionArgs,
            null
        )

        cursor?.use {
            // Only the first matching row is read, and use closes the cursor on every exit,
            // including the early return.
            if (it.moveToFirst()) {
                return it.getInt(it.getColumnIndexOrThrow(MediaStore.Video.Media._ID))
            }
        }
        return 0
    }

    private  fun requestDeletePermission(uriList: List<Uri>) {
        try {
            val deleteRequest = MediaStore.createDeleteRequest(context.contentResolver, uriList)

            val intentSender = deleteRequest.intentSender
            val request = IntentSenderRequest.Builder(intentSender).build()
            requestDeletePermissionLauncher.launch(request)

        } catch (e: IntentSender.SendIntentException) {
            Log.e("MediaOperations", "Error requesting delete permission: ${e.message}")
            fileDeleted("Failed to request delete permission", false)
        } catch (e: NoSuchElementException) {
            Log.e("MediaOperations", "Error creating delete request: ${e.message}")
            fileDeleted("Delete request failed", false)
        }
    }

    /**
     * Any result other than RESULT_OK, including the user cancelling the dialog, is reported as a
     * refusal.
     */
    private fun onActivityResult(requestCode: Int, resultCode: Int) {
        if (requestCode == REQUEST_PERM_DELETE) {
            if (resultCode == Activity.RESULT_OK) {
                fileDeleted("Video Deleted Successfully", true)
            } else {
                fileDeleted("Permission Denied to Delete Video", false)
            }
        }
    }

    data class MediaStoreM(val id: Int, val path: String)
}
