package com.lanvovik.app.data.network.remote_config.viewmodel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AdsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static AdsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws if KeyModule.provide() ever returns null, since that binding is not @Nullable.
    return Preconditions.checkNotNullFromProvides(AdsViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * Stateless singleton, created lazily on the first create().
   */
  private static final class InstanceHolder {
    private static final AdsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AdsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
