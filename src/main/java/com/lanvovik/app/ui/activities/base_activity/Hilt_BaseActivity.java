package com.lanvovik.app.ui.activities.base_activity;

import dagger.hilt.internal.UnsafeCasts;

/** Hand-kept equivalent of the Hilt_BaseActivity that hilt-compiler would generate for @AndroidEntryPoint BaseActivity. */
public abstract class Hilt_BaseActivity extends HiltAppCompatActivity {
  private boolean injected = false;

  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((BaseActivity_GeneratedInjector) this.generatedComponent()).injectBaseActivity(UnsafeCasts.<BaseActivity>unsafeCast(this));
    }
  }
}
