/*
 * Injects ActivityAudioPlayer's dependencies by casting the component held by
 * HiltAppCompatActivity to its injector interface. The injected flag turns every later inject call
 * into a no-op.
 */
package com.lanvovik.app.ui.activities.audio_player;

import com.lanvovik.app.ui.activities.base_activity.HiltAppCompatActivity;
import dagger.hilt.internal.UnsafeCasts;

/** Hand-kept equivalent of the Hilt_ActivityAudioPlayer that hilt-compiler would generate for @AndroidEntryPoint ActivityAudioPlayer. */
public abstract class Hilt_ActivityAudioPlayer extends HiltAppCompatActivity {
  private boolean injected = false;

  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((ActivityAudioPlayer_GeneratedInjector) this.generatedComponent()).injectActivityAudioPlayer(UnsafeCasts.<ActivityAudioPlayer>unsafeCast(this));
    }
  }
}
