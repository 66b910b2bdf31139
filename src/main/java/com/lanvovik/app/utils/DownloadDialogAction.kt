/*
 * Supplies a no-argument callback whose invocation does nothing at all.
 */
package com.lanvovik.app.utils

internal object DownloadDialogAction : () -> Unit {
    override fun invoke() {
    }
}
