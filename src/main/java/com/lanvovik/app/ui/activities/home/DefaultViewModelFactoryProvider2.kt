package com.lanvovik.app.ui.activities.home

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class DefaultViewModelFactoryProvider2(
    private val viewModels: ComponentActivity
) : () -> ViewModelProvider.Factory {
    /**
     * Same as DefaultViewModelFactoryProvider: each call returns the activity's current default
     * factory.
     */
    override fun invoke(): ViewModelProvider.Factory {
        return viewModels.defaultViewModelProviderFactory
    }

}
