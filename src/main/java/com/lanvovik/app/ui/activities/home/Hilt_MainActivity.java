package com.lanvovik.app.ui.activities.home;

import com.lanvovik.app.ui.activities.base_activity.HiltComponentActivity;
import dagger.hilt.internal.UnsafeCasts;

/** Hand-kept equivalent of the Hilt_MainActivity that hilt-compiler would generate for @AndroidEntryPoint MainActivity. */
public abstract class Hilt_MainActivity extends HiltComponentActivity {
  private boolean injected = false;

  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((MainActivity_GeneratedInjector) this.generatedComponent()).injectMainActivity(UnsafeCasts.<MainActivity>unsafeCast(this));
    }
  }
}
