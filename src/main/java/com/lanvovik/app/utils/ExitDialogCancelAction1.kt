package com.lanvovik.app.utils

/**
 * Forwards each invocation to onCancel and holds no other state.
 */
internal class ExitDialogCancelAction1(private val onCancel: () -> Unit) : () -> Unit {
    override fun invoke() {
        onCancel()
    }
}
