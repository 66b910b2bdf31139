/*
 * Adapts a ComponentActivity into a no-argument function that returns the activity's default
 * ViewModelProvider.Factory each time it is called.
 */
package com.lanvovik.app.ui.activities.allscreens

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

private class ActivityViewModelFactoryProvider(
    private val activity: ComponentActivity,
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
