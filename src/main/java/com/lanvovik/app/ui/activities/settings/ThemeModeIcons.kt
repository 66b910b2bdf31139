package com.lanvovik.app.ui.activities.settings

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DarkMode
import androidx.compose.material.icons.filled.LightMode
import androidx.compose.material3.Icon
import androidx.compose.material3.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Each lambda is built once, when the object is first used. Every caller then shares that same
 * instance rather than creating a new lambda on each composition.
 */
public object ThemeModeIcons {
  // Dark mode icon, sized to fit a switch
  internal val darkModeIcon: @Composable () -> Unit = {
    Icon(Icons.Filled.DarkMode, "Dark Mode Icon", Modifier.size(SwitchDefaults.IconSize))
  }

  // Light mode icon, sized to fit a switch
  internal val lightModeIcon: @Composable () -> Unit = {
    Icon(Icons.Filled.LightMode, "Light Mode Icon", Modifier.size(SwitchDefaults.IconSize))
  }
}
