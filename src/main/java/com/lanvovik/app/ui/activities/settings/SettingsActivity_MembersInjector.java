/*
 * Fills the prefManager field of a SettingsActivity. The constructor or create stores a Provider,
 * and injectMembers takes one PrefManager from it and passes it to the static setter.
 */
package com.lanvovik.app.ui.activities.settings;

import com.lanvovik.app.utils.PrefManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsActivity_MembersInjector implements MembersInjector<SettingsActivity> {
  private final Provider<PrefManager> prefManagerProvider;

  public SettingsActivity_MembersInjector(Provider<PrefManager> prefManagerProvider) {
    this.prefManagerProvider = prefManagerProvider;
  }

  public static MembersInjector<SettingsActivity> create(
      Provider<PrefManager> prefManagerProvider) {
    return new SettingsActivity_MembersInjector(prefManagerProvider);
  }

  @Override
  public void injectMembers(SettingsActivity instance) {
    injectPrefManager(instance, prefManagerProvider.get());
  }

  public static void injectPrefManager(SettingsActivity instance, PrefManager prefManager) {
    // The field is written directly from this package, so it must not be private in
    // SettingsActivity.
    instance.prefManager = prefManager;
  }
}
