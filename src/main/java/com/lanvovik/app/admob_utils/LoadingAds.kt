/*
 * Shows and hides a full-screen, non-cancelable loading dialog over an activity that is held only
 * through a weak reference. showLoader switches to the main thread, builds the dialog if none is
 * held and shows it. dismissLoader dismisses the dialog and clears the reference, so the next
 * showLoader builds a new one. Both calls only log when the activity is gone, finishing or
 * destroyed.
 */
package com.lanvovik.app.admob_utils

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.LayoutInflater
import android.view.WindowManager
import androidx.annotation.Keep
import com.selrizo.ads.R
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Keep
class LoadingAds(activity: Activity) {

    /**
     * Null before the first show and after each dismissLoader call that passes the activity check;
     * otherwise reused by repeated showLoader calls.
     */
    private var dialog: Dialog? = null
    private val activityReference = WeakReference(activity)

    suspend fun showLoader() {
        // Dialog creation and display run on the main thread, so a caller on a background
        // coroutine is switched over first.
        withContext(Dispatchers.Main) {
            val activitySafe = activityReference.get()
            if (activitySafe != null && !activitySafe.isFinishing && !activitySafe.isDestroyed) {
                // Reusing an existing dialog means repeated calls show the same one instead of
                // stacking new ones.
                if (dialog == null) {
                    dialog = Dialog(activitySafe).apply {
                        val view = LayoutInflater.from(activitySafe)
                            .inflate(R.layout.loading_layout, null)
                        setContentView(view)

                        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                            WindowManager.LayoutParams.MATCH_PARENT)

                        window?.setFlags(
                            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        )
                        window?.setFlags(
                            WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN
                        )
                        setCancelable(false)
                    }
                    Log.d("TAG_DIALOG_ACTIVE_", "showLoader: "+dialog.toString())
                }
                dialog?.show()
            } else {
                Log.e("LoadingAds", "Activity is finishing or destroyed. Cannot show dialog.")
            }
        }
    }

    fun dismissLoader() {
        val activitySafe = activityReference.get()
        if (activitySafe == null || activitySafe.isFinishing || activitySafe.isDestroyed) {
            Log.e("LoadingAds", "Activity is no longer valid. Cannot dismiss dialog.")
            return
        }

        // The finally block clears the reference whether dismiss succeeds or throws, and the else
        // branch clears it too. So after any call that gets past the activity check, dialog is
        // null.
        if (dialog != null && dialog?.isShowing == true) {
            try {
                dialog?.dismiss()
                Log.d("TAG_DIALOG_DESTROYED_", "Dialog dismissed successfully.")
            } catch (e: Exception) {
                Log.e("TAG_DIALOG_DESTROYED_", "Error while dismissing dialog: ${e.message}")
            } finally {
                dialog = null
                Log.d("TAG_DIALOG_DESTROYED_", "Dialog reference set to null. ${dialog?.javaClass?.simpleName}")
            }
        } else {
            Log.d("TAG_DIALOG_DESTROYED_", "Dialog is not showing or already dismissed. ${dialog?.toString()}")
            dialog = null
        }
    }
}
