/*
 * Click handler that logs a settings-click analytics event and then starts SettingsActivity from
 * the home activity.
 */
package com.lanvovik.app.ui.activities.allscreens

import android.content.Intent
import com.lanvovik.app.ui.activities.settings.SettingsActivity
import com.lanvovik.app.utils.Utils

class OpenSettingsAction(
    private val activity: HomeActivity,
) : () -> Unit {
    override fun invoke() {
        Utils.logEvent("Home_Setting_Click")
        activity.startActivity(Intent(activity, SettingsActivity::class.java))
    }
}
