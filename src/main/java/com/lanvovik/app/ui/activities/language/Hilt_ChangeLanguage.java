package com.lanvovik.app.ui.activities.language;

import com.lanvovik.app.ui.activities.base_activity.HiltComponentActivity;
import dagger.hilt.internal.UnsafeCasts;

/** Hand-kept equivalent of the Hilt_ChangeLanguage that hilt-compiler would generate for @AndroidEntryPoint ChangeLanguage. */
public abstract class Hilt_ChangeLanguage extends HiltComponentActivity {
  private boolean injected = false;

  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((ChangeLanguage_GeneratedInjector) this.generatedComponent()).injectChangeLanguage(UnsafeCasts.<ChangeLanguage>unsafeCast(this));
    }
  }
}
