/*
 * Builds HomeVideoRepo around a FirebaseRemoteConfig obtained from the stored provider. The
 * repository made here is the HomeVideoRepo that AdsViewModel_Factory later receives through its
 * own provider.
 */
package com.lanvovik.app.data.network.remote_config.repo;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomeVideoRepo_Factory implements Factory<HomeVideoRepo> {
  private final Provider<FirebaseRemoteConfig> firebaseRemoteConfigProvider;

  public HomeVideoRepo_Factory(Provider<FirebaseRemoteConfig> firebaseRemoteConfigProvider) {
    this.firebaseRemoteConfigProvider = firebaseRemoteConfigProvider;
  }

  @Override
  public HomeVideoRepo get() {
    // The config is pulled from the provider on each call, and a new repository object wraps it
    // every time.
    return newInstance(firebaseRemoteConfigProvider.get());
  }

  public static HomeVideoRepo_Factory create(
      Provider<FirebaseRemoteConfig> firebaseRemoteConfigProvider) {
    return new HomeVideoRepo_Factory(firebaseRemoteConfigProvider);
  }

  /**
   * Direct construction path for callers that already hold a FirebaseRemoteConfig.
   */
  public static HomeVideoRepo newInstance(FirebaseRemoteConfig firebaseRemoteConfig) {
    return new HomeVideoRepo(firebaseRemoteConfig);
  }
}
