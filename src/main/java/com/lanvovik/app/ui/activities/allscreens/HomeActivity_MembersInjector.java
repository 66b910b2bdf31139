package com.lanvovik.app.ui.activities.allscreens;

import com.lanvovik.app.utils.ClipboardMonitor;
import com.lanvovik.app.utils.PrefManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeActivity_MembersInjector implements MembersInjector<HomeActivity> {
  private final Provider<PrefManager> prefManagerProvider;

  private final Provider<ClipboardMonitor> clipboardMonitorProvider;

  public HomeActivity_MembersInjector(Provider<PrefManager> prefManagerProvider,
      Provider<ClipboardMonitor> clipboardMonitorProvider) {
    this.prefManagerProvider = prefManagerProvider;
    this.clipboardMonitorProvider = clipboardMonitorProvider;
  }

  public static MembersInjector<HomeActivity> create(Provider<PrefManager> prefManagerProvider,
      Provider<ClipboardMonitor> clipboardMonitorProvider) {
    return new HomeActivity_MembersInjector(prefManagerProvider, clipboardMonitorProvider);
  }

  @Override
  public void injectMembers(HomeActivity instance) {
    // Fields are set in this order, so if the PrefManager provider throws, clipboardMonitor is
    // never assigned.
    injectPrefManager(instance, prefManagerProvider.get());
    injectClipboardMonitor(instance, clipboardMonitorProvider.get());
  }

  public static void injectPrefManager(HomeActivity instance, PrefManager prefManager) {
    instance.prefManager = prefManager;
  }

  /**
   * Only assigns the field and does not start the monitor. clipboardMonitor must stay visible to
   * this package.
   */
  public static void injectClipboardMonitor(HomeActivity instance,
      ClipboardMonitor clipboardMonitor) {
    instance.clipboardMonitor = clipboardMonitor;
  }
}
