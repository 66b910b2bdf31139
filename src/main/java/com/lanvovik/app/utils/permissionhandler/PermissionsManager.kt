/*
 * Works out which runtime permissions the app needs, checks them against the given Activity, and
 * asks for the missing ones. The permission list is fixed at construction from the SDK level.
 * requestPermissions gathers the ungranted entries and picks a path. If any of them needs a
 * rationale, it shows a dialog that can open the app's system settings. Otherwise it hands the
 * ungranted entries to the caller's ActivityResultLauncher, whose registered callback receives the
 * result.
 */
package com.lanvovik.app.utils.permissionhandler

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.Log
import androidx.activity.result.ActivityResultLauncher
import androidx.core.app.ActivityCompat
import com.lanvovik.app.utils.showToast

class PermissionsManager(private val activity: Activity) {

    /**
     * Built once at construction; every check below walks this same list in this order.
     */
    private var permissions: ArrayList<String> = getAllPermissions()

    /**
     * Stops at the first entry not granted.
     */
    fun haveAllPermissions(): Boolean {

        for (permission in permissions) {
            if (ActivityCompat.checkSelfPermission(
                    activity,
                    permission
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return false
            }
        }
        return true
    }

    /**
     * Keeps the order of the permissions list, and is empty when everything is granted.
     */
    private fun getUnGrantedPermissions(): ArrayList<String> {
        val permissionsList = ArrayList<String>()

        for (permission in permissions) {
            if (ActivityCompat.checkSelfPermission(
                    activity,
                    permission
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                permissionsList.add(permission)
            }

        }
        return permissionsList
    }


    private fun getAllPermissions(): ArrayList<String> {
        val list = ArrayList<String>()
        // From API 33 the granular media permissions and POST_NOTIFICATIONS are requested; below
        // that, the two external-storage permissions are requested instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            list.add(Manifest.permission.READ_MEDIA_VIDEO)
            list.add(Manifest.permission.READ_MEDIA_AUDIO)
            list.add(Manifest.permission.POST_NOTIFICATIONS)
        } else {
            list.add(Manifest.permission.READ_EXTERNAL_STORAGE)
            list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        return list
    }


    /**
     * With nothing ungranted, the rationale check returns false and the launcher is launched with
     * an empty array.
     */
    fun requestPermissions(permissionLauncher: ActivityResultLauncher<Array<String>>) {
        val unGrantedPermissions = getUnGrantedPermissions()

        // Once a rationale is due for any missing permission, no system prompt is launched; the
        // user is sent toward settings instead.
        if (isRationaleRequired(unGrantedPermissions)) {
            logger("Rational Required")
            showDialogue()
        } else {
            logger("Requesting Permissions")

            permissionLauncher.launch(unGrantedPermissions.toTypedArray())

        }
    }

    /**
     * Neither button asks for permissions: Ok opens settings and Cancel only shows a toast.
     */
    private fun showDialogue() {
        val dialogBuilder = AlertDialog.Builder(activity)
        dialogBuilder.setTitle("Permissions Required")
            .setMessage("Permission are required for app to function normally")
            .setPositiveButton("Ok") { _, _ ->
                openAppPermissionSettings()
            }
            .setNegativeButton("Cancel") { _, _ ->
                activity.showToast("Permissions are denied")
            }.create().show()
    }

    /**
     * Logs each permission it checks and returns true at the first one whose rationale flag is
     * set.
     */
    private fun isRationaleRequired(unGrantedPermissions: List<String>): Boolean {


        for (permission in unGrantedPermissions) {
            val result = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
            logger("Permission: $permission $result")
            if (result) {
                return true
            }
        }
        return false

    }


    private fun openAppPermissionSettings() {
        val intent: Intent
        // On O and above, the "package" URI opens this app's own details page; older releases get
        // the general application settings list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            intent.data = Uri.fromParts("package", activity.packageName, null)
        } else {
            intent = Intent(Settings.ACTION_APPLICATION_SETTINGS)
        }
        activity.startActivity(intent)
    }

    private fun logger(message: String) {
        Log.d("PermissionManagerTag", message)
    }
}
