/*
 * Invoking this object runs the supplied cancel callback and nothing else.
 */
package com.lanvovik.app.utils

internal class ExitDialogNoAction(private val onCancel: () -> Unit) : () -> Unit {
    override fun invoke() {
        onCancel()
    }
}
