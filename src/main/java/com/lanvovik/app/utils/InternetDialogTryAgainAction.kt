/*
 * Runs the retry callback first, then clears the open flag to close the dialog.
 */
package com.lanvovik.app.utils

import androidx.compose.runtime.MutableState

internal class InternetDialogTryAgainAction(
    private val tryAgain: () -> Unit,
    private val dialogOpen: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        tryAgain()
        dialogOpen.value = false
    }
}
