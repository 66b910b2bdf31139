/*
 * Base Application that builds the app-wide Dagger singleton component and injects the
 * VideoDownloader subclass once at startup. componentManager wraps a supplier that builds the
 * component with an ApplicationContextModule around this application. generatedComponent() asks
 * the manager for that component. onCreate injects before calling super.onCreate.
 */
package com.lanvovik.app;

import android.app.Application;
import androidx.annotation.CallSuper;
import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/** Hand-kept equivalent of the Hilt_VideoDownloader that hilt-compiler would generate for @HiltAndroidApp VideoDownloader. */
public abstract class Hilt_VideoDownloader extends Application implements GeneratedComponentManagerHolder {
  private boolean injected = false;

  /**
   * The supplier closes over this application, so ApplicationContextModule can hand out the
   * application as the Context.
   */
  private final ApplicationComponentManager componentManager =
      new ApplicationComponentManager(
          new ComponentSupplier() {
            @Override
            public Object get() {
              return DaggerVideoDownloader_HiltComponents_SingletonC.builder()
                  .applicationContextModule(new ApplicationContextModule(Hilt_VideoDownloader.this))
                  .build();
            }
          });

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  @CallSuper
  @Override
  public void onCreate() {
    // Injection runs before super.onCreate(), so members are set before the rest of onCreate runs.
    hiltInternalInject();
    super.onCreate();
  }

  protected void hiltInternalInject() {
    // The flag turns a repeated call into a no-op, so members are injected only once even if a
    // subclass calls this again.
    if (!injected) {
      injected = true;
      ((VideoDownloader_GeneratedInjector) generatedComponent()).injectVideoDownloader(UnsafeCasts.<VideoDownloader>unsafeCast(this));
    }
  }
}
