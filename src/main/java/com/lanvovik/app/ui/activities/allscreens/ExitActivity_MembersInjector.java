/*
 * Fills the prefManager field of an ExitActivity from a held provider; injectMembers fetches the
 * value and passes it to the static setter, which callers can also use directly.
 */
package com.lanvovik.app.ui.activities.allscreens;

import com.lanvovik.app.utils.PrefManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ExitActivity_MembersInjector implements MembersInjector<ExitActivity> {
  private final Provider<PrefManager> prefManagerProvider;

  public ExitActivity_MembersInjector(Provider<PrefManager> prefManagerProvider) {
    this.prefManagerProvider = prefManagerProvider;
  }

  public static MembersInjector<ExitActivity> create(Provider<PrefManager> prefManagerProvider) {
    return new ExitActivity_MembersInjector(prefManagerProvider);
  }

  @Override
  public void injectMembers(ExitActivity instance) {
    // The provider is asked once per injection, so each activity gets whatever it returns then.
    injectPrefManager(instance, prefManagerProvider.get());
  }

  public static void injectPrefManager(ExitActivity instance, PrefManager prefManager) {
    instance.prefManager = prefManager;
  }
}
