/*
 * Entry point through which a component injects fields into IntroActivity.
 */
package com.lanvovik.app.ui.activities.splash;

public interface IntroActivity_GeneratedInjector {
  void injectIntroActivity(IntroActivity introActivity);
}
