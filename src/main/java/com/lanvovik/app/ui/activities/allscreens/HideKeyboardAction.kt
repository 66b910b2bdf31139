/*
 * Keyboard action handler that hides the software keyboard when triggered, and does nothing when
 * the controller is null.
 */
package com.lanvovik.app.ui.activities.allscreens

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.platform.SoftwareKeyboardController

class HideKeyboardAction(
    private val keyboardController: SoftwareKeyboardController?,
) : (KeyboardActionScope) -> Unit {
    override fun invoke(scope: KeyboardActionScope) {
        keyboardController?.hide()
    }
}
