/*
 * Loads one item's image into a given ImageView with Glide, showing a portrait placeholder while
 * it loads and cross-fading the image in.
 */
package com.lanvovik.app.ui.activities.allscreens

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.lanvovik.app.videodownloader.R

private class VerticalItemImageLoader(private val video: String) : (ImageView) -> Unit {
    override fun invoke(imageView: ImageView) {
        // Glide.with(imageView) ties the request to the view's lifecycle, and into() replaces any
        // earlier request on that view. The same placeholder drawable is also shown when loading
        // fails.
        Glide.with(imageView)
            .load(video)
            .apply(
                RequestOptions()
                    .placeholder(R.drawable.img_placeholder_potrait)
                    .error(R.drawable.img_placeholder_potrait),
            )
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(imageView)
    }
}
