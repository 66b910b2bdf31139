package com.lanvovik.app.utils

/**
 * Forwards each invocation to onCancel and holds no other state.
 */
internal class ExitDialogCancelAction2(private val onCancel: () -> Unit) : () -> Unit {
    override fun invoke() {
        onCancel()
    }
}
