/*
 * Injects HomeActivity's dependencies once. The constructor registers a listener that calls
 * inject() when the activity's context becomes available. inject() then casts this to the
 * component holder to reach the generated injector.
 */
package com.lanvovik.app.ui.activities.allscreens;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.lanvovik.app.ui.activities.base_activity.BaseActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_HomeActivity extends BaseActivity {
  private boolean injected = false;

  Hilt_HomeActivity() {
    super();
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  protected void inject() {
    // The injected flag makes any later call do nothing, so the fields are set only once.
    if (!injected) {
      injected = true;
      ((HomeActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectHomeActivity(UnsafeCasts.<HomeActivity>unsafeCast(this));
    }
  }
}
