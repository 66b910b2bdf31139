package com.lanvovik.app.ui.activities.playvideo;

import com.lanvovik.app.ui.activities.base_activity.HiltComponentActivity;
import dagger.hilt.internal.UnsafeCasts;

/** Hand-kept equivalent of the Hilt_PlayVideo that hilt-compiler would generate for @AndroidEntryPoint PlayVideo. */
public abstract class Hilt_PlayVideo extends HiltComponentActivity {
  private boolean injected = false;

  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((PlayVideo_GeneratedInjector) this.generatedComponent()).injectPlayVideo(UnsafeCasts.<PlayVideo>unsafeCast(this));
    }
  }
}
