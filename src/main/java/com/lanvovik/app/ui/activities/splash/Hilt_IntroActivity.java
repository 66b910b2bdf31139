package com.lanvovik.app.ui.activities.splash;

import com.lanvovik.app.ui.activities.base_activity.HiltComponentActivity;
import dagger.hilt.internal.UnsafeCasts;

/** Hand-kept equivalent of the Hilt_IntroActivity that hilt-compiler would generate for @AndroidEntryPoint IntroActivity. */
public abstract class Hilt_IntroActivity extends HiltComponentActivity {
  private boolean injected = false;

  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((IntroActivity_GeneratedInjector) this.generatedComponent()).injectIntroActivity(UnsafeCasts.<IntroActivity>unsafeCast(this));
    }
  }
}
