package com.lanvovik.app.ui.activities.playvideo

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Each invoke calls the given producer again; with none, the activity's default extras are read
 * fresh each time.
 */
private class CreationExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity,
) : () -> CreationExtras {
    // Falls back to the activity's default extras when no producer is given or it yields null.
    override fun invoke() = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}
