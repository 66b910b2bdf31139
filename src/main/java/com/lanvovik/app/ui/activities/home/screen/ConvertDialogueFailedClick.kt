/*
 * Failed-button handler that hides the convert dialogue and does nothing else.
 */
package com.lanvovik.app.ui.activities.home.screen

internal class ConvertDialogueFailedClick(private val screen: ConverterScreen) : Function0<Unit> {
    override fun invoke() {
        screen.converterViewModel.showDialogue(false)
    }
}
