/*
 * Pastes a clipboard URL into the field. It stores the trimmed text, notifies the change callback,
 * and shows a toast when the text isn't a valid URL.
 */
package com.lanvovik.app.ui.activities.allscreens

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.input.TextFieldValue
import com.lanvovik.app.ui.components.isValidUrl
import com.lanvovik.app.utils.showToast

class PasteUrlAction(
    private val clipboardManager: ClipboardManager,
    private val onValueChange: (TextFieldValue) -> Unit,
    private val context: Context,
    private val textState: MutableState<TextFieldValue>,
) : () -> Unit {
    override fun invoke() {
        clipboardManager.getText()?.let { clipboardText ->
            textState.value =
                TextFieldValue(text = clipboardText.text.replaceBefore("https", ""))
            onValueChange(textState.value)
            if (!isValidUrl(textState.value.text)) {
                context.showToast("Paste a valid URL")
            }
        }
    }
}
