/*
 * Injection entry point that receives a HomeActivity to fill in.
 */
package com.lanvovik.app.ui.activities.allscreens;

public interface HomeActivity_GeneratedInjector {
  void injectHomeActivity(HomeActivity homeActivity);
}
