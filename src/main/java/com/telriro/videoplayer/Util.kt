package com.telriro.videoplayer

object Util {
         /**
          * One process-wide flag; every reader sees the last value written by anyone.
          */
         var isVideoRepeat = false
}
