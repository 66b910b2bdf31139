package com.lanvovik.app.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.core.content.FileProvider
import com.lanvovik.app.videodownloader.R
import java.io.File

/** Debug log line; the default tag is the app's ads tag (Const.adsTag). */
fun logDebug(tag: String = "VIDEO_DOWNLOADER", message: String) {
    Log.d(tag, message)
}

fun Context.showToast(message: String) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

/** A click listener that ignores taps coming within [intervalMs] of the last accepted one. */
fun View.onSingleClick(intervalMs: Long = 1000L, onClick: (View) -> Unit) {
    var lastClick = 0L
    setOnClickListener { view ->
        val now = SystemClock.elapsedRealtime()
        if (lastClick == 0L || now - lastClick >= intervalMs) {
            lastClick = now
            onClick(view)
        }
    }
}

/**
 * Shares a video through the chooser. A file path or file:// [uri] goes through the app's
 * FileProvider; a content:// uri is shared as it is.
 */
fun Context.shareVideo(uri: Uri, title: String) {
    val contentUri = if (uri.scheme == null || uri.scheme == "file") {
        FileProvider.getUriForFile(this, "$packageName.provider", File(uri.path ?: return))
    } else uri
    val send = Intent(Intent.ACTION_SEND).apply {
        type = "video/*"
        putExtra(Intent.EXTRA_STREAM, contentUri)
        putExtra(Intent.EXTRA_SUBJECT, title)
        putExtra(Intent.EXTRA_TITLE, title)
        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }
    val chooser = Intent.createChooser(send, title).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    startActivity(chooser)
}

/** Opens this app's page in the system settings (to grant a permission there). */
fun openAppSettings(context: Context) {
    val intent = Intent(
        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
        Uri.fromParts("package", context.packageName, null)
    ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    context.startActivity(intent)
}

fun Activity.openPlayStoreForRating() {
    Utils.openMarket(
        this,
        "market://details?id=$packageName",
        "https://play.google.com/store/apps/details?id=$packageName"
    )
}

fun Activity.openPrivacyPolicy() {
    try {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_policy_url))))
    } catch (e: ActivityNotFoundException) {
        showToast("No browser found")
    }
}

/** Opens the mail composer addressed to [to] with [subject]. */
fun Activity.sendEmail(to: String, subject: String) {
    val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")).apply {
        putExtra(Intent.EXTRA_EMAIL, arrayOf(to))
        putExtra(Intent.EXTRA_SUBJECT, subject)
    }
    try {
        startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        showToast("No email app found")
    }
}

/** The premium-videos subscription, stored by billing under SUBSCRIPTION_PURCHASED. */
fun isSubscriptionPurchased(prefManager: PrefManager): Boolean =
    prefManager.getBooleanValue(SUBSCRIPTION_PURCHASED, false)

private const val SUBSCRIPTION_PURCHASED = "SUBSCRIPTION_PURCHASED"
