/*
 * Fills the prefManager field of a DownloadedActivity from a held provider; injectMembers fetches
 * the value and hands it to the static setter, which callers can also use directly.
 */
package com.lanvovik.app.ui.activities.allscreens;

import com.lanvovik.app.utils.PrefManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DownloadedActivity_MembersInjector implements MembersInjector<DownloadedActivity> {
  private final Provider<PrefManager> prefManagerProvider;

  public DownloadedActivity_MembersInjector(Provider<PrefManager> prefManagerProvider) {
    this.prefManagerProvider = prefManagerProvider;
  }

  public static MembersInjector<DownloadedActivity> create(
      Provider<PrefManager> prefManagerProvider) {
    return new DownloadedActivity_MembersInjector(prefManagerProvider);
  }

  @Override
  public void injectMembers(DownloadedActivity instance) {
    // The provider is asked once per injection, so each activity receives whatever it returns at
    // that moment.
    injectPrefManager(instance, prefManagerProvider.get());
  }

  public static void injectPrefManager(DownloadedActivity instance, PrefManager prefManager) {
    instance.prefManager = prefManager;
  }
}
