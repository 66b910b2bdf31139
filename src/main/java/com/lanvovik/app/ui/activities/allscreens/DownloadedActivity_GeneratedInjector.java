/*
 * Injection entry point that receives a DownloadedActivity to fill in.
 */
package com.lanvovik.app.ui.activities.allscreens;

public interface DownloadedActivity_GeneratedInjector {
  void injectDownloadedActivity(DownloadedActivity downloadedActivity);
}
