/*
 * Publishes InstagramDownloaderViewModel to Hilt's view-model lookup. One nested module binds the
 * instance into the ViewModel map, and the other adds a key-set marker under the same class key,
 * so the two entries correspond.
 */
package com.lanvovik.app.data.network.instagram_downloader_api.view_model;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class InstagramDownloaderViewModel_HiltModules {
  private InstagramDownloaderViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(InstagramDownloaderViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(InstagramDownloaderViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(InstagramDownloaderViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // A constant marker value; the lookup relies on the key, not on this boolean.
      return true;
    }
  }
}
