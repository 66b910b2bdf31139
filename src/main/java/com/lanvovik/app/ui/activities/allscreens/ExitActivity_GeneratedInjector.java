/*
 * Injection entry point that receives an ExitActivity to fill in.
 */
package com.lanvovik.app.ui.activities.allscreens;

public interface ExitActivity_GeneratedInjector {
  void injectExitActivity(ExitActivity exitActivity);
}
