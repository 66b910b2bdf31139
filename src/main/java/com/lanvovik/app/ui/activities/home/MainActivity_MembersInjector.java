/*
 * Injects two fields of a MainActivity, videoRepository and prefManager, each from its own
 * provider; the constructor and create take the providers in that same order, and injectMembers
 * applies them one after the other.
 */
package com.lanvovik.app.ui.activities.home;

import com.lanvovik.app.di.remote.VideoRepository;
import com.lanvovik.app.utils.PrefManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<VideoRepository> videoRepositoryProvider;

  private final Provider<PrefManager> prefManagerProvider;

  public MainActivity_MembersInjector(Provider<VideoRepository> videoRepositoryProvider,
      Provider<PrefManager> prefManagerProvider) {
    this.videoRepositoryProvider = videoRepositoryProvider;
    this.prefManagerProvider = prefManagerProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<VideoRepository> videoRepositoryProvider,
      Provider<PrefManager> prefManagerProvider) {
    return new MainActivity_MembersInjector(videoRepositoryProvider, prefManagerProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // The repository is set before the preference manager, and each provider is asked exactly once
    // per injectMembers call.
    injectVideoRepository(instance, videoRepositoryProvider.get());
    injectPrefManager(instance, prefManagerProvider.get());
  }

  public static void injectVideoRepository(MainActivity instance,
      VideoRepository videoRepository) {
    // The static setter lets a caller that already holds a VideoRepository set the field without
    // building an injector.
    instance.videoRepository = videoRepository;
  }

  public static void injectPrefManager(MainActivity instance, PrefManager prefManager) {
    instance.prefManager = prefManager;
  }
}
