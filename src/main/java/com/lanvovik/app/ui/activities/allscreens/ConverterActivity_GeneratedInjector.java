/*
 * Injection entry point that receives a ConverterActivity to fill in.
 */
package com.lanvovik.app.ui.activities.allscreens;

public interface ConverterActivity_GeneratedInjector {
  void injectConverterActivity(ConverterActivity converterActivity);
}
