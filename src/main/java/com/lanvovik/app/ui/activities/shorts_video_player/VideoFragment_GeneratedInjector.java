/*
 * Entry point through which a component injects fields into VideoFragment.
 */
package com.lanvovik.app.ui.activities.shorts_video_player;

public interface VideoFragment_GeneratedInjector {
  void injectVideoFragment(VideoFragment videoFragment);
}
