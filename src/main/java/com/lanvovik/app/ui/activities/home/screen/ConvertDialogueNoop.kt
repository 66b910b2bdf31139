/*
 * A shared Function0 whose invoke does nothing when called.
 */
package com.lanvovik.app.ui.activities.home.screen

internal object ConvertDialogueNoop : Function0<Unit> {
    override fun invoke() {}
}
