package com.lanvovik.app.ui.activities.playvideo

import androidx.compose.runtime.MutableState
import com.lanvovik.app.videodownloader.R

/**
 * Click action of the transparent dialog's button: "NEXT" shows the second guide image and
 * switches the label to "GOT IT"; any other label dismisses the dialog.
 */
class TransparentDialogNextAction(
    private val onDismiss: () -> Unit,
    private val buttonText: MutableState<String>,
    private val currentImage: MutableState<Int>
) : () -> Unit {
    override fun invoke() {
        // The label must match exactly. With NEXT, the first click shows the second image and the
        // next click, on GOT IT, dismisses.
        if (buttonText.value == "NEXT") {
            currentImage.value = R.drawable.img_guide_two
            buttonText.value = "GOT IT"
        } else {
            onDismiss()
        }
    }
}
