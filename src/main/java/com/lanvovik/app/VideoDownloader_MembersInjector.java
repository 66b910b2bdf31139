/*
 * Fills VideoDownloader's prefManager field: create wraps a PrefManager provider, and
 * injectMembers takes one value from that provider per call and passes it to injectPrefManager.
 */
package com.lanvovik.app;

import com.lanvovik.app.utils.PrefManager;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class VideoDownloader_MembersInjector implements MembersInjector<VideoDownloader> {
  private final Provider<PrefManager> prefManagerProvider;

  public VideoDownloader_MembersInjector(Provider<PrefManager> prefManagerProvider) {
    this.prefManagerProvider = prefManagerProvider;
  }

  public static MembersInjector<VideoDownloader> create(Provider<PrefManager> prefManagerProvider) {
    return new VideoDownloader_MembersInjector(prefManagerProvider);
  }

  @Override
  public void injectMembers(VideoDownloader instance) {
    injectPrefManager(instance, prefManagerProvider.get());
  }

  public static void injectPrefManager(VideoDownloader instance, PrefManager prefManager) {
    // Writes the field directly, so prefManager must stay non-private in VideoDownloader.
    instance.prefManager = prefManager;
  }
}
