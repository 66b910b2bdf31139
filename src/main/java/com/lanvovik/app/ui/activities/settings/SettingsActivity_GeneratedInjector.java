/*
 * Entry point through which a component injects fields into SettingsActivity.
 */
package com.lanvovik.app.ui.activities.settings;

public interface SettingsActivity_GeneratedInjector {
  void injectSettingsActivity(SettingsActivity settingsActivity);
}
