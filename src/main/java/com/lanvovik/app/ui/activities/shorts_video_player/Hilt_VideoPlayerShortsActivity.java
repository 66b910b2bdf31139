/*
 * Abstract base for VideoPlayerShortsActivity that injects the activity once its context is
 * available. The constructor registers a listener, and the listener calls inject. inject casts
 * this to a component holder and asks that component to fill the activity's fields.
 */
package com.lanvovik.app.ui.activities.shorts_video_player;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.lanvovik.app.ui.activities.base_activity.BaseActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_VideoPlayerShortsActivity extends BaseActivity {
  private boolean injected = false;

  Hilt_VideoPlayerShortsActivity() {
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  protected void inject() {
    // The flag turns later calls into no-ops, so each instance is injected at most once.
    if (!injected) {
      injected = true;
      ((VideoPlayerShortsActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectVideoPlayerShortsActivity(UnsafeCasts.<VideoPlayerShortsActivity>unsafeCast(this));
    }
  }
}
