/*
 * Injection entry point that receives an ActivityLoadingAppOpen to fill in.
 */
package com.lanvovik.app.ui.activities;

public interface ActivityLoadingAppOpen_GeneratedInjector {
  void injectActivityLoadingAppOpen(ActivityLoadingAppOpen activityLoadingAppOpen);
}
