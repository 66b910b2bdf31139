package com.lanvovik.app.ui.activities.allscreens;

import com.lanvovik.app.ui.activities.base_activity.HiltComponentActivity;
import dagger.hilt.internal.UnsafeCasts;

/** Hand-kept equivalent of the Hilt_ExitActivity that hilt-compiler would generate for @AndroidEntryPoint ExitActivity. */
public abstract class Hilt_ExitActivity extends HiltComponentActivity {
  private boolean injected = false;

  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((ExitActivity_GeneratedInjector) this.generatedComponent()).injectExitActivity(UnsafeCasts.<ExitActivity>unsafeCast(this));
    }
  }
}
