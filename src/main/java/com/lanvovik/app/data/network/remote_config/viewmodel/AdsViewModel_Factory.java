/*
 * Produces AdsViewModel instances by taking a HomeVideoRepo from the stored provider and passing
 * it to the constructor. The field name says remote config, but the type it carries is
 * HomeVideoRepo.
 */
package com.lanvovik.app.data.network.remote_config.viewmodel;

import com.lanvovik.app.data.network.remote_config.repo.HomeVideoRepo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AdsViewModel_Factory implements Factory<AdsViewModel> {
  private final Provider<HomeVideoRepo> remoteConfigRepositoryProvider;

  public AdsViewModel_Factory(Provider<HomeVideoRepo> remoteConfigRepositoryProvider) {
    this.remoteConfigRepositoryProvider = remoteConfigRepositoryProvider;
  }

  @Override
  public AdsViewModel get() {
    // The repository is resolved from the provider first, then a fresh view model is built around
    // it.
    return newInstance(remoteConfigRepositoryProvider.get());
  }

  public static AdsViewModel_Factory create(
      Provider<HomeVideoRepo> remoteConfigRepositoryProvider) {
    return new AdsViewModel_Factory(remoteConfigRepositoryProvider);
  }

  /**
   * Accepts a ready HomeVideoRepo, bypassing the provider.
   */
  public static AdsViewModel newInstance(HomeVideoRepo remoteConfigRepository) {
    return new AdsViewModel(remoteConfigRepository);
  }
}
