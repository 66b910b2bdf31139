package com.lanvovik.app.ui.viewmodels;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConverterViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static ConverterViewModel_HiltModules_KeyModule_ProvideFactory create(
     ) {
    // The factory holds no state, so one shared instance serves every caller.
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws if provide() returns null, because a @Provides value may not be null here.
    return Preconditions.checkNotNullFromProvides(ConverterViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final ConverterViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ConverterViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
