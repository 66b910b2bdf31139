/*
 * Injection entry point that receives a BaseActivity to fill in.
 */
package com.lanvovik.app.ui.activities.base_activity;

public interface BaseActivity_GeneratedInjector {
  void injectBaseActivity(BaseActivity baseActivity);
}
