/*
 * Wraps a no-argument callback as a Function0 that only runs it.
 */
package com.lanvovik.app.ui.activities.home.screen

internal class ConvertedItemClick(
    private val callback: () -> Unit
) : Function0<Unit> {
    override fun invoke() =
        callback.invoke()
}
