/*
 * Fills the shared fragment_on_boarding layout from three resource ids given to the constructor.
 * Each page is a subclass with a no-argument constructor that supplies its ids, which lets the
 * framework recreate it by class.
 */
package com.lanvovik.app.ui.fragments

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.lanvovik.app.videodownloader.R

/** An onboarding page of fragment_on_boarding: one picture, a title and a description. */
open class OnBoardingPageFragment(
    @DrawableRes private val image: Int,
    @StringRes private val title: Int,
    @StringRes private val description: Int
) : BaseFragment(R.layout.fragment_on_boarding) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The layout must contain all three views; a missing id makes these calls throw instead of
        // leaving a blank field.
        view.findViewById<ImageView>(R.id.imgOnBoarding).setImageResource(image)
        view.findViewById<TextView>(R.id.tvOnBoardingTitle).setText(title)
        view.findViewById<TextView>(R.id.tvOnBoardingDescription).setText(description)
    }
}
