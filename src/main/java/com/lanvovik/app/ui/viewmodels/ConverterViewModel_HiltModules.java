/*
 * Registers ConverterViewModel with Hilt's view-model lookup. BindsModule puts the class into the
 * map of view-model bindings keyed by class, and KeyModule puts the same key into the set of known
 * keys.
 */
package com.lanvovik.app.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ConverterViewModel_HiltModules {
  private ConverterViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ConverterViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ConverterViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ConverterViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Only the key is used; true merely marks the class as present in the key set.
      return true;
    }
  }
}
