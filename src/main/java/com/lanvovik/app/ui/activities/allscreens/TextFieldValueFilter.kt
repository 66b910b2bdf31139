/*
 * Passes each edited value to the callback unchanged, except that empty text is replaced by a new
 * default TextFieldValue("").
 */
package com.lanvovik.app.ui.activities.allscreens

import androidx.compose.ui.text.input.TextFieldValue

class TextFieldValueFilter(
    private val onValueChange: (TextFieldValue) -> Unit,
) : (TextFieldValue) -> Unit {
    override fun invoke(newValue: TextFieldValue) {
        if (newValue.text.isEmpty()) {
            onValueChange(TextFieldValue(""))
        } else {
            onValueChange(newValue)
        }
    }
}
