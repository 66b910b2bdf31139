/*
 * Entry point that Hilt_VideoPlayerShortsActivity.inject calls to fill the activity's fields.
 */
package com.lanvovik.app.ui.activities.shorts_video_player;

public interface VideoPlayerShortsActivity_GeneratedInjector {
  void injectVideoPlayerShortsActivity(VideoPlayerShortsActivity videoPlayerShortsActivity);
}
