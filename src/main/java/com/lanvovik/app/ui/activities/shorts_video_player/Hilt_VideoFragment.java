/*
 * Injects VideoFragment's dependencies through the component that HiltFragment provides, and hands
 * the content layout id to that base. The injected flag turns every inject call after the first
 * into a no-op.
 */
package com.lanvovik.app.ui.activities.shorts_video_player;

import com.lanvovik.app.ui.fragments.HiltFragment;
import dagger.hilt.internal.UnsafeCasts;

/** Hand-kept equivalent of the Hilt_VideoFragment that hilt-compiler would generate for @AndroidEntryPoint VideoFragment. */
public abstract class Hilt_VideoFragment extends HiltFragment {
  private boolean injected = false;

  Hilt_VideoFragment(int contentLayoutId) {
    super(contentLayoutId);
  }

  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((VideoFragment_GeneratedInjector) this.generatedComponent()).injectVideoFragment(UnsafeCasts.<VideoFragment>unsafeCast(this));
    }
  }
}
