package com.lanvovik.app.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class DownloadViewModel_HiltModules {
  private DownloadViewModel_HiltModules() {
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
    @StringKey("com.lanvovik.app.ui.viewmodels.DownloadViewModel")
    public abstract ViewModel binds(DownloadViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // Must stay identical to the @StringKey above and to the class's full name.
      return "com.lanvovik.app.ui.viewmodels.DownloadViewModel";
    }
  }
}
