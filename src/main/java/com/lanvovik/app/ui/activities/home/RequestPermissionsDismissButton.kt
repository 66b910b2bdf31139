/*
 * Draws a text button labelled Dismiss that hides the rationale dialog by writing false into the
 * given state, so any composition reading that state recomposes without the dialog.
 */
package com.lanvovik.app.ui.activities.home

import android.os.Build
import androidx.annotation.RequiresApi
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.InternalCoroutinesApi

@ExperimentalPermissionsApi
@ExperimentalMaterialApi
@InternalCoroutinesApi
@ExperimentalCoroutinesApi
@ExperimentalAnimationApi
@ExperimentalMaterial3Api
@RequiresApi(Build.VERSION_CODES.KITKAT)
@ExperimentalPagerApi
@Composable
fun RequestPermissionsDismissButton(
    showRationalDialog: MutableState<Boolean>
) {
    // The click only clears the flag: it neither requests the permissions again nor opens
    // settings, so they stay revoked until the next check runs.
    TextButton(onClick = { showRationalDialog.value = false }) {
        Text(text = "Dismiss")
    }
}
