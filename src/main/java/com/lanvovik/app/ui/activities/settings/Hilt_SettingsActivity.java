package com.lanvovik.app.ui.activities.settings;

import com.lanvovik.app.ui.activities.base_activity.HiltAppCompatActivity;
import dagger.hilt.internal.UnsafeCasts;

/** Hand-kept equivalent of the Hilt_SettingsActivity that hilt-compiler would generate for @AndroidEntryPoint SettingsActivity. */
public abstract class Hilt_SettingsActivity extends HiltAppCompatActivity {
  private boolean injected = false;

  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((SettingsActivity_GeneratedInjector) this.generatedComponent()).injectSettingsActivity(UnsafeCasts.<SettingsActivity>unsafeCast(this));
    }
  }
}
