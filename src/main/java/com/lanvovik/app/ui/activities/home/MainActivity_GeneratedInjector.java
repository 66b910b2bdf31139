/*
 * Injection entry point that receives a MainActivity to fill in.
 */
package com.lanvovik.app.ui.activities.home;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
