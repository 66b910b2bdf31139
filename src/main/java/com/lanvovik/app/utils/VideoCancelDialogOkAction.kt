/*
 * Each invocation just calls the onOk callback supplied when constructed.
 */
package com.lanvovik.app.utils

internal class VideoCancelDialogOkAction(private val onOk: () -> Unit) : () -> Unit {
    override fun invoke() {
        onOk()
    }
}
