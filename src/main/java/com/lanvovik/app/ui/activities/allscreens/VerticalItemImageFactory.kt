/*
 * Builds an ImageView for a list item that scales its image to fill the view.
 */
package com.lanvovik.app.ui.activities.allscreens

import android.content.Context
import android.widget.ImageView

private val VerticalItemImageFactory = { context: Context ->
    ImageView(context).apply {
        // CENTER_CROP keeps the aspect ratio and crops whatever overflows the bounds.
        scaleType = ImageView.ScaleType.CENTER_CROP
    }
}
