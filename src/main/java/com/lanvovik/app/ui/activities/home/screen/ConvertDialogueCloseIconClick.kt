/*
 * Click handler that hides the convert dialogue through the screen's view model.
 */
package com.lanvovik.app.ui.activities.home.screen

internal class ConvertDialogueCloseIconClick(private val screen: ConverterScreen) : Function0<Unit> {
    override fun invoke() {
        screen.converterViewModel.showDialogue(false)
    }
}
