/*
 * Injection entry point that receives a GuidanceActivity to fill in.
 */
package com.lanvovik.app.ui.activities.guidance;

public interface GuidanceActivity_GeneratedInjector {
  void injectGuidanceActivity(GuidanceActivity guidanceActivity);
}
