package com.lanvovik.app.ui.fragments;

import dagger.hilt.internal.UnsafeCasts;

/** Hand-kept equivalent of the Hilt_BaseFragment that hilt-compiler would generate for @AndroidEntryPoint BaseFragment. */
public abstract class Hilt_BaseFragment extends HiltFragment {
  private boolean injected = false;

  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((BaseFragment_GeneratedInjector) this.generatedComponent()).injectBaseFragment(UnsafeCasts.<BaseFragment>unsafeCast(this));
    }
  }
}
