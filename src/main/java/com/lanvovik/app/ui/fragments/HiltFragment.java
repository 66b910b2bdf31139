/*
 * Connects a fragment to Hilt's dependency graph. onAttach first wraps the host context in a
 * component context and then calls the subclass's inject(), which reaches the graph through
 * generatedComponent(). The component manager is created once per fragment, on first use.
 * getContext, the layout inflater and the view-model factory all route through Hilt, so views and
 * view models resolve from the same graph.
 */
package com.lanvovik.app.ui.fragments;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;
import androidx.annotation.CallSuper;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

/**
 * The part that hilt-compiler would generate into every Hilt_X of an @AndroidEntryPoint fragment:
 * the component context wrapper, the component manager, the Hilt view-model factory and injection
 * on attach. Each Hilt_X (hand-kept) only injects itself.
 */
public abstract class HiltFragment extends Fragment implements GeneratedComponentManagerHolder {
  /**
   * Created on the first attach or the first non-null getContext call, and then kept; a later
   * attach reuses the same wrapper.
   */
  private ContextWrapper componentContext;
  /**
   * volatile lets the double-checked lock in componentManager() hand other threads a fully built
   * manager.
   */
  private volatile FragmentComponentManager componentManager;
  private final Object componentManagerLock = new Object();

  protected HiltFragment() {
    super();
  }

  protected HiltFragment(int contentLayoutId) {
    super(contentLayoutId);
  }

  @CallSuper
  @Override
  public void onAttach(Context context) {
    // Order matters: super.onAttach runs first so that super.getContext() is set when the wrapper
    // is built, and inject() runs only after that.
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }

  private void initializeComponentContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
    }
  }

  @Override
  public Context getContext() {
    // Before attach or after detach the base context is null, so null is returned rather than
    // wrapping it.
    if (super.getContext() == null) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Unlike getContext, this builds a fresh wrapper on each call, around the inflater's context.
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  @Override
  public final FragmentComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = new FragmentComponentManager(this);
        }
      }
    }
    return componentManager;
  }

  protected abstract void inject();

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt's factory serves view models, with the framework default passed in as its delegate.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
