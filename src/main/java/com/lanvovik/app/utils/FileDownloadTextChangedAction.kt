/*
 * Copies each edited text field value, selection included, into the held state, replacing the
 * previous value.
 */
package com.lanvovik.app.utils

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

internal class FileDownloadTextChangedAction(private val textState: MutableState<TextFieldValue>) : (TextFieldValue) -> Unit {
    override fun invoke(value: TextFieldValue) {
        textState.value = value
    }
}
