/*
 * Runs one step of the permission check as a suspending call: after a pause of 100 ms it reads the
 * permission state, then loads videos, raises the rationale dialog flag, or starts the system
 * permission request. Only the middle branch touches the dialog flag, and it only ever sets it to
 * true.
 */
package com.lanvovik.app.ui.activities.home

import android.os.Build
import androidx.annotation.RequiresApi
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.MutableState
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.MultiplePermissionsState
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.delay

@ExperimentalPermissionsApi
@ExperimentalAnimationApi
@InternalCoroutinesApi
@ExperimentalPagerApi
@ExperimentalMaterialApi
@RequiresApi(Build.VERSION_CODES.KITKAT)
@ExperimentalMaterial3Api
internal class RequestPermissionsCoroutine(
    private val multiplePermission: MultiplePermissionsState,
    private val activity: MainActivity,
    private val showRationalDialog: MutableState<Boolean>,
    private val permissions: List<String>
) {
    suspend operator fun invoke() {
        // The permission state is read only after this pause, so the branch taken depends on the
        // state as it stands 100 ms after the call starts.
        delay(100)
        if (multiplePermission.allPermissionsGranted) {
            activity.getVideos()
        } else {
            // When the Accompanist state reports that a rationale should be shown, the request is
            // not launched again; only the flag is raised, and the UI must react to it.
            if (multiplePermission.shouldShowRationale) {
                showRationalDialog.value = true
            } else {
                // The launcher takes an array, hence toTypedArray; the grant results go to
                // whatever callback the activity registered for permissionsLauncher.
                activity.permissionsLauncher.launch(permissions.toTypedArray())
            }
        }
    }
}
