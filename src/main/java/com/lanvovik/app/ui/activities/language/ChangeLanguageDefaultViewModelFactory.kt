/*
 * Hands out the activity's default view model factory, reading it from the activity at each call
 * rather than once at construction.
 */
package com.lanvovik.app.ui.activities.language

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

internal class ChangeLanguageDefaultViewModelFactory(
    private val activity: ComponentActivity,
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
