/*
 * Neutral-state button handler that asks the view model to start converting.
 */
package com.lanvovik.app.ui.activities.home.screen

internal class ConvertStart(private val screen: ConverterScreen) : Function0<Unit> {
    override fun invoke() {
        screen.converterViewModel.startConverting()
    }
}
