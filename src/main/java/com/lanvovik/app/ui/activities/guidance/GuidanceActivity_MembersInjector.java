/*
 * Fills the prefManager field of a GuidanceActivity from a held provider; injectMembers fetches
 * the value and passes it to the static setter, which callers can also use directly.
 */
package com.lanvovik.app.ui.activities.guidance;

import com.lanvovik.app.utils.PrefManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GuidanceActivity_MembersInjector implements MembersInjector<GuidanceActivity> {
  private final Provider<PrefManager> prefManagerProvider;

  public GuidanceActivity_MembersInjector(Provider<PrefManager> prefManagerProvider) {
    this.prefManagerProvider = prefManagerProvider;
  }

  public static MembersInjector<GuidanceActivity> create(Provider<PrefManager> prefManagerProvider) {
    return new GuidanceActivity_MembersInjector(prefManagerProvider);
  }

  @Override
  public void injectMembers(GuidanceActivity instance) {
    // The provider is asked once per injection, so each activity receives whatever it returns at
    // that moment.
    injectPrefManager(instance, prefManagerProvider.get());
  }

  public static void injectPrefManager(GuidanceActivity instance, PrefManager prefManager) {
    instance.prefManager = prefManager;
  }
}
