package com.lanvovik.app.data.network.remote_config.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class AdsViewModel_HiltModules {
  private AdsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The key must match KeyModule.provide() exactly and name AdsViewModel's fully qualified
     * class. Moving or renaming the class means updating both.
     */
    @Binds
    @IntoMap
    @StringKey("com.lanvovik.app.data.network.remote_config.viewmodel.AdsViewModel")
    public abstract ViewModel binds(AdsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.lanvovik.app.data.network.remote_config.viewmodel.AdsViewModel";
    }
  }
}
