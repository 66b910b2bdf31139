/*
 * Builds ConverterViewModel instances. get takes a MediaProvider from the stored Provider and
 * passes it to newInstance, which callers can also use with an instance they already have.
 */
package com.lanvovik.app.ui.viewmodels;

import com.lanvovik.app.core.mediamodule.MediaProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConverterViewModel_Factory implements Factory<ConverterViewModel> {
  private final Provider<MediaProvider> mediaProvider;

  public ConverterViewModel_Factory(Provider<MediaProvider> mediaProvider) {
    this.mediaProvider = mediaProvider;
  }

  @Override
  public ConverterViewModel get() {
    // Every call constructs a new view model; nothing is cached here.
    return newInstance(mediaProvider.get());
  }

  public static ConverterViewModel_Factory create(Provider<MediaProvider> mediaProvider) {
    return new ConverterViewModel_Factory(mediaProvider);
  }

  public static ConverterViewModel newInstance(MediaProvider mediaProvider) {
    return new ConverterViewModel(mediaProvider);
  }
}
