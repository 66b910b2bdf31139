/*
 * Holds three prebuilt icon composables, for back, share and convert, stored as lambdas for any
 * @Composable () -> Unit slot. Share and convert are tinted white, while the back arrow uses
 * Icon's default LocalContentColor tint.
 */
package com.telriro.videoplayer

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Share
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.telriro.videoplayer.icons.ArrowBackIos

internal object VideoPlayerControlIcons {
    val backIcon: @Composable () -> Unit = {
        Icon(
            Icons.Rounded.ArrowBackIos,
            contentDescription = null
        )
    }


    val shareIcon: @Composable () -> Unit = {
        Icon(
            Icons.Rounded.Share,
            contentDescription = null,
            tint = Color.White
        )
    }

    /**
     * Unlike the other two, this icon comes from an app drawable resource rather than the icons
     * set.
     */
    val convertIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(
                R.drawable.convert_icon
            ),
            contentDescription = null,
            tint = Color.White
        )
    }
}
