/*
 * Names eight video resize modes as an inline Int wrapper, so each mode is a plain Int from 0 to 7
 * at runtime.
 */
package com.telriro.videoplayer

import androidx.compose.runtime.Immutable

@Immutable
@JvmInline
value class ResizeMode(val value: Int) {
    companion object {
        val Fit = ResizeMode(0)
        val FixedWidth = ResizeMode(1)
        val FixedHeight = ResizeMode(2)
        val Fill = ResizeMode(3)
        val Full = ResizeMode(4)
        val Zoom = ResizeMode(5)
        val FixedRatio_16_9 = ResizeMode(6)
        val FixedRatio_4_3 = ResizeMode(7)
    }

}
