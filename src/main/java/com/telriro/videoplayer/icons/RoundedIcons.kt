/*
 * Adds ArrowBackIos and Pause as extension properties on Icons.Rounded; each getter returns the
 * library vector imported under an alias, with the back arrow taken from the auto-mirrored set.
 */
package com.telriro.videoplayer.icons

import androidx.compose.material.icons.Icons
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.material.icons.automirrored.rounded.ArrowBackIos as MaterialArrowBackIos
import androidx.compose.material.icons.rounded.Pause as MaterialPause

/** The player's rounded icons, taken from material-icons-extended. */
val Icons.Rounded.ArrowBackIos: ImageVector get() = Icons.AutoMirrored.Rounded.MaterialArrowBackIos
val Icons.Rounded.Pause: ImageVector get() = Icons.Rounded.MaterialPause
