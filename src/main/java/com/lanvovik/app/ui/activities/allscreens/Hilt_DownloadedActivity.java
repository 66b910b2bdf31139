package com.lanvovik.app.ui.activities.allscreens;

import com.lanvovik.app.ui.activities.base_activity.HiltComponentActivity;
import dagger.hilt.internal.UnsafeCasts;

/** Hand-kept equivalent of the Hilt_DownloadedActivity that hilt-compiler would generate for @AndroidEntryPoint DownloadedActivity. */
public abstract class Hilt_DownloadedActivity extends HiltComponentActivity {
  private boolean injected = false;

  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((DownloadedActivity_GeneratedInjector) this.generatedComponent()).injectDownloadedActivity(UnsafeCasts.<DownloadedActivity>unsafeCast(this));
    }
  }
}
