/*
 * Builds DownloadViewModel instances from two dependencies, a VideoRepository and a TasksDao. The
 * constructor or create stores a Provider for each, and get draws one value from each and passes
 * them to newInstance.
 */
package com.lanvovik.app.ui.viewmodels;

import com.lanvovik.app.core.filemanger.TasksDao;
import com.lanvovik.app.di.remote.VideoRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DownloadViewModel_Factory implements Factory<DownloadViewModel> {
  private final Provider<VideoRepository> repositoryProvider;

  private final Provider<TasksDao> tasksDaoProvider;

  public DownloadViewModel_Factory(Provider<VideoRepository> repositoryProvider,
      Provider<TasksDao> tasksDaoProvider) {
    this.repositoryProvider = repositoryProvider;
    this.tasksDaoProvider = tasksDaoProvider;
  }

  @Override
  public DownloadViewModel get() {
    // The providers are read in constructor order, repository first and then the DAO. Each call
    // yields a fresh view model.
    return newInstance(repositoryProvider.get(), tasksDaoProvider.get());
  }

  public static DownloadViewModel_Factory create(Provider<VideoRepository> repositoryProvider,
      Provider<TasksDao> tasksDaoProvider) {
    return new DownloadViewModel_Factory(repositoryProvider, tasksDaoProvider);
  }

  /**
   * This path skips the providers, so callers supply both dependencies themselves.
   */
  public static DownloadViewModel newInstance(VideoRepository repository, TasksDao tasksDao) {
    return new DownloadViewModel(repository, tasksDao);
  }
}
