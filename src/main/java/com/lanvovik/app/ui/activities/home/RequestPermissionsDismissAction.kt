/*
 * Wraps clearing the rationale dialog flag in a function object, so it can be passed wherever a ()
 * -> Unit callback is expected. Calling it again leaves the flag false and has no other effect, so
 * it is harmless to invoke more than once.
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
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.InternalCoroutinesApi

@ExperimentalPermissionsApi
@ExperimentalCoroutinesApi
@ExperimentalAnimationApi
@ExperimentalMaterialApi
@RequiresApi(Build.VERSION_CODES.KITKAT)
@InternalCoroutinesApi
@ExperimentalMaterial3Api
@ExperimentalPagerApi
internal class RequestPermissionsDismissAction(
    private val showRationalDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showRationalDialog.value = false
    }
}
