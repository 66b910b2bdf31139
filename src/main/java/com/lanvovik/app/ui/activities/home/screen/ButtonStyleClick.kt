/*
 * Adapts any no-argument callback into a Function0 that just runs it.
 */
package com.lanvovik.app.ui.activities.home.screen

internal class ButtonStyleClick(
    private val callback: () -> Unit
) : Function0<Unit> {
    override fun invoke() =
        callback.invoke()
}
