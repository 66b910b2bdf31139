/*
 * Registers VideoUrlViewModel with Hilt's view-model lookup through two map contributions that
 * share one class key. BindsModule puts the injectable instance into the ViewModel map, and
 * KeyModule adds a matching entry to the key set.
 */
package com.lanvovik.app.data.network.api.view_model;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class VideoUrlViewModel_HiltModules {
  private VideoUrlViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(VideoUrlViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(VideoUrlViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(VideoUrlViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Only the key matters here; the true value just marks the class as present.
      return true;
    }
  }
}
