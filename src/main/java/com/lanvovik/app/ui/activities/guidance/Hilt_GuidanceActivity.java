package com.lanvovik.app.ui.activities.guidance;

import com.lanvovik.app.ui.activities.base_activity.HiltAppCompatActivity;
import dagger.hilt.internal.UnsafeCasts;

/** Hand-kept equivalent of the Hilt_GuidanceActivity that hilt-compiler would generate for @AndroidEntryPoint GuidanceActivity. */
public abstract class Hilt_GuidanceActivity extends HiltAppCompatActivity {
  private boolean injected = false;

  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((GuidanceActivity_GeneratedInjector) this.generatedComponent()).injectGuidanceActivity(UnsafeCasts.<GuidanceActivity>unsafeCast(this));
    }
  }
}
