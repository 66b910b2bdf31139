package com.lanvovik.app.ui.activities.playvideo

/**
 * Click lambda used by ButtonStyle; forwards to the wrapped callback.
 */
class ButtonStyleCallback(private val callback: () -> Unit) : () -> Unit {
    /**
     * Every click runs the wrapped callback once, adding nothing before or after.
     */
    override fun invoke() = callback()
}
