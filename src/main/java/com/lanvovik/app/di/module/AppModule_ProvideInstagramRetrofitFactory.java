/*
 * Supplies the Retrofit instance that AppModule builds in provideInstagramRetrofit from an
 * OkHttpClient taken from the stored provider. The client goes straight through to AppModule,
 * which does the actual configuration.
 */
package com.lanvovik.app.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class AppModule_ProvideInstagramRetrofitFactory implements Factory<Retrofit> {
  private final Provider<OkHttpClient> clientProvider;

  public AppModule_ProvideInstagramRetrofitFactory(Provider<OkHttpClient> clientProvider) {
    this.clientProvider = clientProvider;
  }

  @Override
  public Retrofit get() {
    // The client is resolved before AppModule is called, so a failure in the client provider
    // surfaces here first.
    return provideInstagramRetrofit(clientProvider.get());
  }

  public static AppModule_ProvideInstagramRetrofitFactory create(
      Provider<OkHttpClient> clientProvider) {
    return new AppModule_ProvideInstagramRetrofitFactory(clientProvider);
  }

  public static Retrofit provideInstagramRetrofit(OkHttpClient client) {
    // A null Retrofit from AppModule is turned into a NullPointerException rather than being
    // injected.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideInstagramRetrofit(client));
  }
}
