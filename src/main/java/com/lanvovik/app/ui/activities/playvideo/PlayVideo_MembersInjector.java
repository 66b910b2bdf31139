/*
 * Fills the prefManager field of a PlayVideo in one of two ways: injectMembers draws from a stored
 * Provider, and the static setter takes an instance the caller already holds.
 */
package com.lanvovik.app.ui.activities.playvideo;

import com.lanvovik.app.utils.PrefManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PlayVideo_MembersInjector implements MembersInjector<PlayVideo> {
  private final Provider<PrefManager> prefManagerProvider;

  public PlayVideo_MembersInjector(Provider<PrefManager> prefManagerProvider) {
    this.prefManagerProvider = prefManagerProvider;
  }

  public static MembersInjector<PlayVideo> create(
      Provider<PrefManager> prefManagerProvider) {
    return new PlayVideo_MembersInjector(prefManagerProvider);
  }

  @Override
  public void injectMembers(PlayVideo instance) {
    // Each call asks the provider again, so whether screens share one PrefManager depends on how
    // that provider is scoped.
    injectPrefManager(instance, prefManagerProvider.get());
  }

  public static void injectPrefManager(PlayVideo instance, PrefManager prefManager) {
    instance.prefManager = prefManager;
  }
}
