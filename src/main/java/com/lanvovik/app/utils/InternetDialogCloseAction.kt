/*
 * Closes the dialog by setting its shared open flag to false.
 */
package com.lanvovik.app.utils

import androidx.compose.runtime.MutableState

internal class InternetDialogCloseAction(private val dialogOpen: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        dialogOpen.value = false
    }
}
