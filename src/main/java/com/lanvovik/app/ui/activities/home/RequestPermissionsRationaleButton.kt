/*
 * Draws a button that closes the rationale dialog and opens this app's page in the system
 * settings, where a denied permission can be granted by hand. The flag is cleared before the
 * settings screen starts, so the dialog is already gone when the user comes back.
 */
package com.lanvovik.app.ui.activities.home

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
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
@ExperimentalAnimationApi
@ExperimentalPagerApi
@ExperimentalMaterial3Api
@RequiresApi(Build.VERSION_CODES.KITKAT)
@ExperimentalMaterialApi
@InternalCoroutinesApi
@ExperimentalCoroutinesApi
@Composable
fun RequestPermissionsRationaleButton(
    showRationalDialog: MutableState<Boolean>, context: Context
) {
    // The Uri has the form package:<packageName> with no fragment, which the application details
    // settings action uses to pick the app. FLAG_ACTIVITY_NEW_TASK lets startActivity work even
    // when context is not an Activity.
    TextButton(onClick = {
        showRationalDialog.value = false
        // go to app settings
        val intent = Intent(
            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.fromParts("package", context.packageName, null)
        )
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }) {
        // Returning from settings does not re-run any permission check from this button; the new
        // grant is only seen the next time the state is read.
        Text(text = "Go to App Settings")
    }
}
