/*
 * Supplies the inject() step for ActivityLoadingAppOpen. It casts the activity's component to its
 * injector and injects this activity.
 */
package com.lanvovik.app.ui.activities;

import com.lanvovik.app.ui.activities.base_activity.HiltAppCompatActivity;
import dagger.hilt.internal.UnsafeCasts;

/** Hand-kept equivalent of the Hilt_ActivityLoadingAppOpen that hilt-compiler would generate for @AndroidEntryPoint ActivityLoadingAppOpen. */
public abstract class Hilt_ActivityLoadingAppOpen extends HiltAppCompatActivity {
  private boolean injected = false;

  @Override
  protected void inject() {
    // The flag makes every later inject() call a no-op, so members are set only once.
    if (!injected) {
      injected = true;
      ((ActivityLoadingAppOpen_GeneratedInjector) this.generatedComponent()).injectActivityLoadingAppOpen(UnsafeCasts.<ActivityLoadingAppOpen>unsafeCast(this));
    }
  }
}
