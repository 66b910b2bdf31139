/*
 * Builds VideoRepositoryImpl instances for the injection framework, taking an OkHttpClient from
 * the held provider each time get is called.
 */
package com.lanvovik.app.di.remote;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class VideoRepositoryImpl_Factory implements Factory<VideoRepositoryImpl> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  public VideoRepositoryImpl_Factory(Provider<OkHttpClient> okHttpClientProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public VideoRepositoryImpl get() {
    // The client is fetched here at each get rather than at construction, so nothing is resolved
    // until an instance is asked for.
    return newInstance(okHttpClientProvider.get());
  }

  public static VideoRepositoryImpl_Factory create(Provider<OkHttpClient> okHttpClientProvider) {
    return new VideoRepositoryImpl_Factory(okHttpClientProvider);
  }

  public static VideoRepositoryImpl newInstance(OkHttpClient okHttpClient) {
    return new VideoRepositoryImpl(okHttpClient);
  }
}
