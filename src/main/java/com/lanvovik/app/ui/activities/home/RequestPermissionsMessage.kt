/*
 * Shows a 16 sp text saying which permissions are still missing. It picks one of four string
 * resources from the revoked list in the Accompanist permission state and, when exactly two are
 * revoked, from the running SDK level compared with the level passed in.
 */
package com.lanvovik.app.ui.activities.home

import android.Manifest
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.MultiplePermissionsState
import com.lanvovik.app.videodownloader.R
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.InternalCoroutinesApi

@ExperimentalPermissionsApi
@ExperimentalCoroutinesApi
@RequiresApi(Build.VERSION_CODES.KITKAT)
@ExperimentalMaterial3Api
@ExperimentalAnimationApi
@ExperimentalMaterialApi
@InternalCoroutinesApi
@ExperimentalPagerApi
@Composable
fun RequestPermissionsMessage(
    multiplePermission: MultiplePermissionsState, versionCodeTiramisu: Int
) {
    // The code expects at least one revoked permission: with an empty list, first() throws
    // NoSuchElementException.
    val revokedPermissionsTextNeeded: String =
        if (multiplePermission.revokedPermissions.size == 2) {
            // With two revoked entries the text does not depend on which two they are. On an SDK
            // at or above versionCodeTiramisu the storage-and-notification message is used,
            // otherwise the storage-only message.
            if (Build.VERSION.SDK_INT >= versionCodeTiramisu) stringResource(R.string.we_need_storage_and_post_notification_permission_to_download_video_and_show_notification) else stringResource(
                R.string.we_need_storage_permission_to_download_the_video
            )
        } else {
            // Only the first and last entries are checked, and with one entry they are the same.
            // For example, [READ_EXTERNAL_STORAGE] gives the storage message, while a single
            // permission that is neither storage permission gives the notification message.
            if (multiplePermission.revokedPermissions.first().permission == Manifest.permission.READ_EXTERNAL_STORAGE || multiplePermission.revokedPermissions.first().permission == Manifest.permission.WRITE_EXTERNAL_STORAGE || multiplePermission.revokedPermissions.last().permission == Manifest.permission.WRITE_EXTERNAL_STORAGE || multiplePermission.revokedPermissions.last().permission == Manifest.permission.READ_EXTERNAL_STORAGE) stringResource(
                R.string.we_need_storage_permission_please_grant_the_permission
            ) else stringResource(R.string.we_need_notification_permission_please_grant_the_permission)
        }
    Text(
        text = revokedPermissionsTextNeeded,
        fontSize = 16.sp
    )
}
