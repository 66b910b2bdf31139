/*
 * Entry point through which a component injects fields into PlayVideo.
 */
package com.lanvovik.app.ui.activities.playvideo;

public interface PlayVideo_GeneratedInjector {
  void injectPlayVideo(PlayVideo playVideo);
}
