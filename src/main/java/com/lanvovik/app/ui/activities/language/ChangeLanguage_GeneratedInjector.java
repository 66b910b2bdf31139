/*
 * Injection entry point that receives a ChangeLanguage to fill in.
 */
package com.lanvovik.app.ui.activities.language;

public interface ChangeLanguage_GeneratedInjector {
  void injectChangeLanguage(ChangeLanguage changeLanguage);
}
