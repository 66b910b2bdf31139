/*
 * Sets a HomeActivity's clipboardMonitor field from a held provider; injectMembers fetches one
 * value per call and passes it to the static setter.
 */
package com.lanvovik.app.ui.activities.allscreens;

import com.lanvovik.app.utils.ClipboardMonitor;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * HomeActivity's own injected field is clipboardMonitor; its prefManager is BaseActivity's.
 */
public final class HomeActivity_MembersInjector implements MembersInjector<HomeActivity> {
  private final Provider<ClipboardMonitor> clipboardMonitorProvider;

  public HomeActivity_MembersInjector(Provider<ClipboardMonitor> clipboardMonitorProvider) {
    this.clipboardMonitorProvider = clipboardMonitorProvider;
  }

  public static MembersInjector<HomeActivity> create(
      Provider<ClipboardMonitor> clipboardMonitorProvider) {
    return new HomeActivity_MembersInjector(clipboardMonitorProvider);
  }

  @Override
  public void injectMembers(HomeActivity instance) {
    // Only clipboardMonitor is assigned here; no other field of the instance is touched by this
    // call.
    injectClipboardMonitor(instance, clipboardMonitorProvider.get());
  }

  public static void injectClipboardMonitor(HomeActivity instance,
      ClipboardMonitor clipboardMonitor) {
    // This direct assignment needs clipboardMonitor to be visible from this package, so the field
    // cannot be private.
    instance.clipboardMonitor = clipboardMonitor;
  }
}
