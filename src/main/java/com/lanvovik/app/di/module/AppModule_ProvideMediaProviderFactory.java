/*
 * Supplies a MediaProvider by passing a Context from the stored provider to AppModule's shared
 * instance and rejecting a null result. The static helper lets other code reuse the same
 * construction without building a factory.
 */
package com.lanvovik.app.di.module;

import android.content.Context;

import com.lanvovik.app.core.mediamodule.MediaProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideMediaProviderFactory implements Factory<MediaProvider> {
  private final Provider<Context> contextProvider;

  public AppModule_ProvideMediaProviderFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public MediaProvider get() {
    // Each get() resolves the Context again and delegates anew, so nothing is cached in this
    // class.
    return provideMediaProvider(contextProvider.get());
  }

  public static AppModule_ProvideMediaProviderFactory create(Provider<Context> contextProvider) {
    return new AppModule_ProvideMediaProviderFactory(contextProvider);
  }

  public static MediaProvider provideMediaProvider(Context context) {
    // Fails fast with a NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideMediaProvider(context));
  }
}
