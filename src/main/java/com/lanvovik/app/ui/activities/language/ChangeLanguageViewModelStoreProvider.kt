/*
 * Returns the activity's ViewModelStore on each call, so view models built with it are kept in
 * that activity's store.
 */
package com.lanvovik.app.ui.activities.language

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class ChangeLanguageViewModelStoreProvider(
    private val activity: ComponentActivity,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
