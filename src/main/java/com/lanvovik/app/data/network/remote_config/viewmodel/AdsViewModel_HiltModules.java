/*
 * Makes AdsViewModel reachable through Hilt's view-model map. BindsModule adds the instance
 * binding and KeyModule adds a key-set entry, both under the AdsViewModel class key so they stay
 * paired.
 */
package com.lanvovik.app.data.network.remote_config.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AdsViewModel_HiltModules {
  private AdsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(AdsViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(AdsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AdsViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Presence marker only; the value is never meaningful.
      return true;
    }
  }
}
