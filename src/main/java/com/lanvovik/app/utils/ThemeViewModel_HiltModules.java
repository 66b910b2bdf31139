/*
 * Registers ThemeViewModel with Hilt's view-model lookup. BindsModule binds the class key in the
 * view-model map, and KeyModule adds the same key to the key set.
 */
package com.lanvovik.app.utils;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ThemeViewModel_HiltModules {
  private ThemeViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ThemeViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ThemeViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ThemeViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value is always true; only the key's presence is used.
      return true;
    }
  }
}
