/*
 * Builds full-screen dialogs for ad flows from one factory that strips the title, blocks
 * cancelling and stretches the window to match its parent. The loading and blank variants only
 * pick a layout. The back-press variant also wires an exit button that finishes the whole task
 * affinity and a cancel button that dismisses, and it can fill a native ad slot through
 * populateNativeAdView.
 */
package com.selrizo.ads.utils

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.gms.ads.nativead.NativeAd
import com.selrizo.ads.R
import com.selrizo.ads.core.populateNativeAdView

fun createFullScreenDialog(activity: Activity, layoutId: Int): Dialog {
    val dialog = Dialog(activity, R.style.FullScreenDialog)
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
    // Back and outside taps do not close it, so callers must dismiss it themselves.
    dialog.setCancelable(false)
    dialog.setContentView(layoutId)
    val layoutParams = dialog.window!!.attributes
    dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    dialog.window!!.attributes = layoutParams
    return dialog
}

fun getLoadingDialog(activity: Activity): Dialog =
    createFullScreenDialog(activity, R.layout.loading_layout)

fun getBackPressDialog(context: Activity, nativeAd: NativeAd?): Dialog {
    val dialog = createFullScreenDialog(context, R.layout.back_press_dialog)
    val btnExit = dialog.findViewById<TextView>(R.id.btnExit)
    val btnCancel = dialog.findViewById<TextView>(R.id.btnCancel)
    btnExit.setOnClickListener { context.finishAffinity() }
    btnCancel.setOnClickListener { _: View? -> dialog.dismiss() }
    // With no ad, the slot keeps the visibility set in back_press_dialog.
    if (nativeAd != null) {
        val nativeFrame = dialog.findViewById<View>(R.id.nativeFrame)
        nativeFrame.beVisible()
        context.populateNativeAdView(
            nativeAd,
            dialog.findViewById<FrameLayout>(R.id.nativeFrame),
            R.layout.admob_large_native_categoryb
        )
    }
    return dialog
}

fun getBlankViewDialog(context: Activity): Dialog =
    createFullScreenDialog(context, R.layout.layout_blank_view)
