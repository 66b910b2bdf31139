/*
 * Forwards each invocation to the cancel-click callback passed in at construction.
 */
package com.lanvovik.app.utils

internal class FileDownloadCancelAction(private val onCancelClick: () -> Unit) : () -> Unit {
    override fun invoke() {
        onCancelClick()
    }
}
