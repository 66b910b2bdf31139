/*
 * Loads a video string into an ImageView with Glide. A portrait placeholder shows while loading
 * and on failure, and the loaded image cross-fades in.
 */
package com.lanvovik.app.ui.activities.allscreens

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.lanvovik.app.videodownloader.R

class VideoImageLoader(
    private val video: String,
) : (ImageView) -> Unit {
    override fun invoke(imageView: ImageView) {
        // Glide.with(imageView) ties the request to the view's lifecycle, and into(imageView)
        // replaces any earlier request made on that view.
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
