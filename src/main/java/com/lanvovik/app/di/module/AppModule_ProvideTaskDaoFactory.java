/*
 * Supplies a TasksDao by passing a Context from the stored provider to AppModule's shared
 * instance. A null result is rejected before the DAO reaches consumers.
 */
package com.lanvovik.app.di.module;

import android.content.Context;

import com.lanvovik.app.core.filemanger.TasksDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideTaskDaoFactory implements Factory<TasksDao> {
  private final Provider<Context> contextProvider;

  public AppModule_ProvideTaskDaoFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public TasksDao get() {
    // The Context is resolved on every call, and AppModule is asked again each time.
    return provideTaskDao(contextProvider.get());
  }

  public static AppModule_ProvideTaskDaoFactory create(Provider<Context> contextProvider) {
    return new AppModule_ProvideTaskDaoFactory(contextProvider);
  }

  public static TasksDao provideTaskDao(Context context) {
    // checkNotNullFromProvides turns a null DAO into an immediate NullPointerException.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideTaskDao(context));
  }
}
