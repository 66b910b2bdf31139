package com.lanvovik.app.utils;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class ThemeViewModel_HiltModules {
  private ThemeViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The map key must match the string KeyModule provides, or the view model cannot be found by
     * its class name.
     */
    @Binds
    @IntoMap
    @StringKey("com.lanvovik.app.utils.ThemeViewModel")
    public abstract ViewModel binds(ThemeViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // Must stay identical to the @StringKey above and to the class's full name.
      return "com.lanvovik.app.utils.ThemeViewModel";
    }
  }
}
