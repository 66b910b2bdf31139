/*
 * Injection entry point that receives an ActivityAudioPlayer to fill in.
 */
package com.lanvovik.app.ui.activities.audio_player;

public interface ActivityAudioPlayer_GeneratedInjector {
  void injectActivityAudioPlayer(ActivityAudioPlayer activityAudioPlayer);
}
