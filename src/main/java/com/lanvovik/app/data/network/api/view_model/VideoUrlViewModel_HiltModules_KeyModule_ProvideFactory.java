package com.lanvovik.app.data.network.api.view_model;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class VideoUrlViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static VideoUrlViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws instead of passing on null, because the @Provides method is not marked @Nullable.
    return Preconditions.checkNotNullFromProvides(VideoUrlViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * Holder idiom: the single stateless instance is created on the first create().
   */
  private static final class InstanceHolder {
    private static final VideoUrlViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new VideoUrlViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
