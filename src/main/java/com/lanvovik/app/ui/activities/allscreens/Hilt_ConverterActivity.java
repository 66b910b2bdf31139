package com.lanvovik.app.ui.activities.allscreens;

import com.lanvovik.app.ui.activities.base_activity.HiltAppCompatActivity;
import dagger.hilt.internal.UnsafeCasts;

/** Hand-kept equivalent of the Hilt_ConverterActivity that hilt-compiler would generate for @AndroidEntryPoint ConverterActivity. */
public abstract class Hilt_ConverterActivity extends HiltAppCompatActivity {
  private boolean injected = false;

  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((ConverterActivity_GeneratedInjector) this.generatedComponent()).injectConverterActivity(UnsafeCasts.<ConverterActivity>unsafeCast(this));
    }
  }
}
