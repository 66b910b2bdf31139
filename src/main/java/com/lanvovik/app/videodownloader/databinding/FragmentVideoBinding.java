package com.lanvovik.app.videodownloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.PlayerView;
import com.lanvovik.app.videodownloader.R;

/**
 * Holds the views of R.layout.fragment_video. The root is a FrameLayout.
 */
public final class FragmentVideoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView imgPlayPause;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final ProgressBar progressBar1;

  private FragmentVideoBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView imgPlayPause, @NonNull PlayerView playerView,
      @NonNull ProgressBar progressBar1) {
    this.rootView = rootView;
    this.imgPlayPause = imgPlayPause;
    this.playerView = playerView;
    this.progressBar1 = progressBar1;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the returned view is the layout root that bind expects.
    View root = inflater.inflate(R.layout.fragment_video, parent, false);
    // A null parent with attachToParent true throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVideoBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one ends in an exception naming its ID.
    int id;
    // A failed lookup breaks out of this block while id still holds the ID just searched for.
    missingId: {
      id = R.id.imgPlayPause;
      AppCompatImageView imgPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (imgPlayPause == null) {
        break missingId;
      }

      id = R.id.playerView;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.progressBar1;
      ProgressBar progressBar1 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar1 == null) {
        break missingId;
      }

      return new FragmentVideoBinding((FrameLayout) rootView, imgPlayPause, playerView,
          progressBar1);
    }
    // Only a failed lookup reaches this line.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
