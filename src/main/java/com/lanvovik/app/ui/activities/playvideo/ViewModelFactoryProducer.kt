/*
 * Supplies the activity's default ViewModel factory lazily, reading it only when the producer is
 * invoked.
 */
package com.lanvovik.app.ui.activities.playvideo

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

private class ViewModelFactoryProducer(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke() = activity.defaultViewModelProviderFactory
}
