/*
 * Supplies a ClipboardMonitor built from a Context taken from the stored provider. Construction is
 * delegated to AppModule's shared instance, and a null result is rejected before it can reach
 * consumers.
 */
package com.lanvovik.app.di.module;

import android.content.Context;

import com.lanvovik.app.utils.ClipboardMonitor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideClipboardMonitorFactory implements Factory<ClipboardMonitor> {
  private final Provider<Context> contextProvider;

  public AppModule_ProvideClipboardMonitorFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ClipboardMonitor get() {
    // A Context is resolved on each call, so every get() asks AppModule for a new monitor.
    return provideClipboardMonitor(contextProvider.get());
  }

  public static AppModule_ProvideClipboardMonitorFactory create(
      Provider<Context> contextProvider) {
    return new AppModule_ProvideClipboardMonitorFactory(contextProvider);
  }

  public static ClipboardMonitor provideClipboardMonitor(Context context) {
    // checkNotNullFromProvides throws NullPointerException if AppModule returns null, so injected
    // fields never receive null.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideClipboardMonitor(context));
  }
}
