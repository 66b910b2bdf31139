/*
 * Supplies a VideoApiService by giving the Retrofit instance from the stored provider to
 * AppModule, which creates the service. The factory only forwards the Retrofit; how it was
 * configured is decided by whatever binding fills the provider.
 */
package com.lanvovik.app.di.module;

import com.lanvovik.app.data.network.api.api_interface.VideoApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AppModule_ProvideVideoApiServiceFactory implements Factory<VideoApiService> {
  private final Provider<Retrofit> retrofitProvider;

  public AppModule_ProvideVideoApiServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public VideoApiService get() {
    // Retrofit is resolved on each get(), and AppModule is called again with it.
    return provideVideoApiService(retrofitProvider.get());
  }

  public static AppModule_ProvideVideoApiServiceFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new AppModule_ProvideVideoApiServiceFactory(retrofitProvider);
  }

  public static VideoApiService provideVideoApiService(Retrofit retrofit) {
    // A null service from AppModule raises a NullPointerException here instead of being injected.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideVideoApiService(retrofit));
  }
}
