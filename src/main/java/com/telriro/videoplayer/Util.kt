/*
 * Holds one process-wide repeat flag, read and flipped by the player overlay.
 */
package com.telriro.videoplayer

object Util {
         private var videoRepeat = false

         fun isVideoRepeat(): Boolean = videoRepeat

         fun setVideoRepeat(repeat: Boolean) {
                  videoRepeat = repeat
         }
}
