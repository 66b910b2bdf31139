package com.lanvovik.app.ui.activities.subscription;

import com.lanvovik.app.ui.activities.base_activity.HiltComponentActivity;
import dagger.hilt.internal.UnsafeCasts;

/** Hand-kept equivalent of the Hilt_Subscription that hilt-compiler would generate for @AndroidEntryPoint Subscription. */
public abstract class Hilt_Subscription extends HiltComponentActivity {
  private boolean injected = false;

  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((Subscription_GeneratedInjector) this.generatedComponent()).injectSubscription(UnsafeCasts.<Subscription>unsafeCast(this));
    }
  }
}
