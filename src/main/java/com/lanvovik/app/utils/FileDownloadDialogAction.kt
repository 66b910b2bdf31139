/*
 * Provides a shared no-argument callback that performs no work when invoked.
 */
package com.lanvovik.app.utils

internal object FileDownloadDialogAction : () -> Unit {
    override fun invoke() {
    }
}
