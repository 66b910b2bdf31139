/*
 * Fills the prefManager field of a ConverterActivity from a held provider; injectMembers fetches
 * the value and hands it to the static setter, which callers can also use directly.
 */
package com.lanvovik.app.ui.activities.allscreens;

import com.lanvovik.app.utils.PrefManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConverterActivity_MembersInjector implements MembersInjector<ConverterActivity> {
  private final Provider<PrefManager> prefManagerProvider;

  public ConverterActivity_MembersInjector(Provider<PrefManager> prefManagerProvider) {
    this.prefManagerProvider = prefManagerProvider;
  }

  public static MembersInjector<ConverterActivity> create(
      Provider<PrefManager> prefManagerProvider) {
    return new ConverterActivity_MembersInjector(prefManagerProvider);
  }

  @Override
  public void injectMembers(ConverterActivity instance) {
    // The provider is asked once per injection, so each activity receives whatever it returns at
    // that moment.
    injectPrefManager(instance, prefManagerProvider.get());
  }

  public static void injectPrefManager(ConverterActivity instance, PrefManager prefManager) {
    instance.prefManager = prefManager;
  }
}
