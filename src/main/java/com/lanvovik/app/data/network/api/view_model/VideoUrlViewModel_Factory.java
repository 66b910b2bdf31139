/*
 * Builds VideoUrlViewModel objects for injection by taking a VideoRepository from the stored
 * provider and handing it to the view model's constructor.
 */
package com.lanvovik.app.data.network.api.view_model;

import com.lanvovik.app.data.network.api.repository.VideoRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VideoUrlViewModel_Factory implements Factory<VideoUrlViewModel> {
  private final Provider<VideoRepository> repositoryProvider;

  public VideoUrlViewModel_Factory(Provider<VideoRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public VideoUrlViewModel get() {
    // The repository is fetched from the provider on every call, and each call constructs a new
    // view model around it.
    return newInstance(repositoryProvider.get());
  }

  public static VideoUrlViewModel_Factory create(Provider<VideoRepository> repositoryProvider) {
    return new VideoUrlViewModel_Factory(repositoryProvider);
  }

  /**
   * Lets callers that already hold a repository skip the provider.
   */
  public static VideoUrlViewModel newInstance(VideoRepository repository) {
    return new VideoUrlViewModel(repository);
  }
}
