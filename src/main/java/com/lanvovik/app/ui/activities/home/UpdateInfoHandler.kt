/*
 * Callback for an AppUpdateInfo from the Play Core update manager: when an update is available it
 * starts an immediate update flow whose result goes to the activity's result launcher; for any
 * other availability it does nothing.
 */
package com.lanvovik.app.ui.activities.home

import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability

class UpdateInfoHandler(
    private val appUpdateManager: AppUpdateManager,
    private val activity: MainActivity
) : (AppUpdateInfo) -> Unit {
    override fun invoke(appUpdateInfo: AppUpdateInfo) {
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
            appUpdateManager.startUpdateFlowForResult(
                appUpdateInfo,
                activity.resultLauncher,
                AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE).build()
            )
        }
    }

}
