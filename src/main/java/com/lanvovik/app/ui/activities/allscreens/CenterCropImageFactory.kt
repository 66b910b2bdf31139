/*
 * Creates a new ImageView on each call whose image is center-cropped, so it fills its bounds and
 * any overflow is trimmed.
 */
package com.lanvovik.app.ui.activities.allscreens

import android.content.Context
import android.widget.ImageView

object CenterCropImageFactory : (Context) -> ImageView {
    override fun invoke(context: Context): ImageView {
        return ImageView(context).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
        }
    }
}
