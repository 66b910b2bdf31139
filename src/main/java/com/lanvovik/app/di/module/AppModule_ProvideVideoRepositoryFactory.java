/*
 * Supplies the di.remote VideoRepository, which is a different type from the api.repository
 * VideoRepository that VideoUrlViewModel_Factory consumes. An OkHttpClient from the stored
 * provider is passed to AppModule, and a null result is rejected.
 */
package com.lanvovik.app.di.module;

import com.lanvovik.app.di.remote.VideoRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class AppModule_ProvideVideoRepositoryFactory implements Factory<VideoRepository> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  public AppModule_ProvideVideoRepositoryFactory(Provider<OkHttpClient> okHttpClientProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public VideoRepository get() {
    // The client is fetched from the provider on every call before AppModule builds the
    // repository.
    return provideVideoRepository(okHttpClientProvider.get());
  }

  public static AppModule_ProvideVideoRepositoryFactory create(
      Provider<OkHttpClient> okHttpClientProvider) {
    return new AppModule_ProvideVideoRepositoryFactory(okHttpClientProvider);
  }

  public static VideoRepository provideVideoRepository(OkHttpClient okHttpClient) {
    // checkNotNullFromProvides throws NullPointerException if AppModule returns null.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideVideoRepository(okHttpClient));
  }
}
