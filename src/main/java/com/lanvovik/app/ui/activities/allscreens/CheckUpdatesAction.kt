/*
 * Handles an AppUpdateInfo result by starting an immediate in-app update when one is available.
 */
package com.lanvovik.app.ui.activities.allscreens

import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability

/**
 * The result of the flow goes to the activity's resultLauncher, so that launcher must be
 * registered before this callback runs.
 */
private class CheckUpdatesAction(
    private val appUpdateManager: AppUpdateManager,
    private val activity: HomeActivity,
) : (AppUpdateInfo) -> Unit {
    override fun invoke(info: AppUpdateInfo) {
        // Only the UPDATE_AVAILABLE state starts a flow. Every other availability value leaves the
        // app as it is, and nothing is logged.
        val updateAvailable = info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
        if (updateAvailable) {
            appUpdateManager.startUpdateFlowForResult(
                info,
                activity.resultLauncher,
                AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE).build(),
            )
        }
    }
}
