package com.lanvovik.app.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import dagger.hilt.android.AndroidEntryPoint

/** Base of the onboarding pages: the page's view is the plain layout [layoutId]. */
@AndroidEntryPoint
open class BaseFragment(@LayoutRes private val layoutId: Int) : Hilt_BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(layoutId, container, false)
}
