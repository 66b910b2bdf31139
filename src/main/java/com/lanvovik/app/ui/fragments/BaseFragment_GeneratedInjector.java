/*
 * Entry point through which a component injects fields into BaseFragment.
 */
package com.lanvovik.app.ui.fragments;

public interface BaseFragment_GeneratedInjector {
  void injectBaseFragment(BaseFragment baseFragment);
}
