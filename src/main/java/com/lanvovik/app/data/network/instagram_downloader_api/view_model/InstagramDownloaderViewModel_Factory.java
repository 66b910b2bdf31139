/*
 * Creates InstagramDownloaderViewModel instances by resolving an ApiRepository from the stored
 * provider and passing it to the view model's constructor. The instance get() and the static
 * newInstance() share the same construction path.
 */
package com.lanvovik.app.data.network.instagram_downloader_api.view_model;

import com.lanvovik.app.data.network.instagram_downloader_api.repo.ApiRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InstagramDownloaderViewModel_Factory implements Factory<InstagramDownloaderViewModel> {
  private final Provider<ApiRepository> repositoryProvider;

  public InstagramDownloaderViewModel_Factory(Provider<ApiRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public InstagramDownloaderViewModel get() {
    // The provider is queried each time, and each call yields a distinct view model.
    return newInstance(repositoryProvider.get());
  }

  public static InstagramDownloaderViewModel_Factory create(
      Provider<ApiRepository> repositoryProvider) {
    return new InstagramDownloaderViewModel_Factory(repositoryProvider);
  }

  /**
   * Static entry point used when the repository is already in hand, so no Provider is needed.
   */
  public static InstagramDownloaderViewModel newInstance(ApiRepository repository) {
    return new InstagramDownloaderViewModel(repository);
  }
}
