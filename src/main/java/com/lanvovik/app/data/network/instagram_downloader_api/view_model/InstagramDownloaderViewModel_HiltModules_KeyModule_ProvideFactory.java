package com.lanvovik.app.data.network.instagram_downloader_api.view_model;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class InstagramDownloaderViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static InstagramDownloaderViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Fails with an exception rather than returning null, because the @Provides method is not
    // declared @Nullable.
    return Preconditions.checkNotNullFromProvides(InstagramDownloaderViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * Holder idiom: the stateless instance is created once, on the first create().
   */
  private static final class InstanceHolder {
    private static final InstagramDownloaderViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new InstagramDownloaderViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
