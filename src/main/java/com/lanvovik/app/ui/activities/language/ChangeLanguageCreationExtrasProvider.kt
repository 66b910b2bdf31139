/*
 * Supplies the CreationExtras for building a view model: the given producer's result when one was
 * passed, otherwise the activity's default extras.
 */
package com.lanvovik.app.ui.activities.language

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

internal class ChangeLanguageCreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity,
) : () -> CreationExtras {
    override fun invoke(): CreationExtras =
        extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}
