/*
 * Function object that returns the given activity's default view-model factory, read afresh on
 * each call.
 */
package com.lanvovik.app.ui.activities.home

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class DefaultViewModelFactoryProvider(
    private val viewModels: ComponentActivity
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return viewModels.defaultViewModelProviderFactory
    }

}
