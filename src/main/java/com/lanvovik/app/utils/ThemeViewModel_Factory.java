/*
 * Builds ThemeViewModel instances. get reads a PrefManager from the stored Provider and passes it
 * to newInstance, which also serves callers that already have one.
 */
package com.lanvovik.app.utils;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ThemeViewModel_Factory implements Factory<ThemeViewModel> {
  private final Provider<PrefManager> prefManagerProvider;

  public ThemeViewModel_Factory(Provider<PrefManager> prefManagerProvider) {
    this.prefManagerProvider = prefManagerProvider;
  }

  @Override
  public ThemeViewModel get() {
    // Nothing is cached, so each call returns a separate view model.
    return newInstance(prefManagerProvider.get());
  }

  public static ThemeViewModel_Factory create(Provider<PrefManager> prefManagerProvider) {
    return new ThemeViewModel_Factory(prefManagerProvider);
  }

  public static ThemeViewModel newInstance(PrefManager prefManager) {
    return new ThemeViewModel(prefManager);
  }
}
