/*
 * Fills the prefManager field of an IntroActivity. A Provider is stored once, and each
 * injectMembers call takes a PrefManager from it and assigns it through the static setter.
 */
package com.lanvovik.app.ui.activities.splash;

import com.lanvovik.app.utils.PrefManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class IntroActivity_MembersInjector implements MembersInjector<IntroActivity> {
  private final Provider<PrefManager> prefManagerProvider;

  public IntroActivity_MembersInjector(Provider<PrefManager> prefManagerProvider) {
    this.prefManagerProvider = prefManagerProvider;
  }

  public static MembersInjector<IntroActivity> create(
      Provider<PrefManager> prefManagerProvider) {
    return new IntroActivity_MembersInjector(prefManagerProvider);
  }

  @Override
  public void injectMembers(IntroActivity instance) {
    // Because the provider is queried per call, the injected instance depends on the provider's
    // scope.
    injectPrefManager(instance, prefManagerProvider.get());
  }

  public static void injectPrefManager(IntroActivity instance, PrefManager prefManager) {
    instance.prefManager = prefManager;
  }
}
