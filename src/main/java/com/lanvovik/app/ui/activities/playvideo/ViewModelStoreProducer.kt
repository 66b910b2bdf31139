/*
 * Supplies the activity's ViewModel store, reading it again on every invocation rather than once
 * at construction.
 */
package com.lanvovik.app.ui.activities.playvideo

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

private class ViewModelStoreProducer(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke() = activity.viewModelStore
}
