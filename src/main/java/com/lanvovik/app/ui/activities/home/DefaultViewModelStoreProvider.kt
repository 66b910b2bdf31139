/*
 * Function object returning the given activity's ViewModelStore, read from it on each call.
 */
package com.lanvovik.app.ui.activities.home

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class DefaultViewModelStoreProvider(
    private val viewModels: ComponentActivity
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return viewModels.viewModelStore
    }
}
