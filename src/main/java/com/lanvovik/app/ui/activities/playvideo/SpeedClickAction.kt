/*
 * Zero-argument action that passes a stored index and String and Float pair to the speed click
 * callback.
 */
package com.lanvovik.app.ui.activities.playvideo

private class SpeedClickAction(
    private val onSpeedClick: (Int, Pair<String, Float>) -> Unit,
    private val index: Int,
    private val speed: Pair<String, Float>
) : () -> Unit {
    override fun invoke() {
        onSpeedClick(index, speed)
    }
}
