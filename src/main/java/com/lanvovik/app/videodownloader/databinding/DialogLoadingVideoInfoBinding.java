/*
 * Gives typed access to the loading dialog layout, whose root is a MaterialCardView containing a
 * LottieAnimationView and a text view. inflate builds R.layout.dialog_loading_video_info and
 * passes it to bind. bind looks up the two children by ID and builds the binding only when both
 * exist.
 */
package com.lanvovik.app.videodownloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.card.MaterialCardView;
import com.lanvovik.app.videodownloader.R;

/**
 * The root is a MaterialCardView rather than a ConstraintLayout, so getRoot returns that type and
 * there is no separate main field.
 */
public final class DialogLoadingVideoInfoBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final LottieAnimationView lottieAnimation;

  @NonNull
  public final AppCompatTextView regularTextView;

  private DialogLoadingVideoInfoBinding(@NonNull MaterialCardView rootView,
      @NonNull LottieAnimationView lottieAnimation, @NonNull AppCompatTextView regularTextView) {
    this.rootView = rootView;
    this.lottieAnimation = lottieAnimation;
    this.regularTextView = regularTextView;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoadingVideoInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoadingVideoInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A parent, if given, only supplies layout params here. Attaching follows below and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.dialog_loading_video_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoadingVideoInfoBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one ends in an exception naming its ID.
    int id;
    missingId: {
      // Field names are camelCase forms of the underscore IDs: R.id.lottie_animation becomes
      // lottieAnimation, and R.id.regular_text_view becomes regularTextView.
      id = R.id.lottie_animation;
      LottieAnimationView lottieAnimation = ViewBindings.findChildViewById(rootView, id);
      if (lottieAnimation == null) {
        break missingId;
      }

      id = R.id.regular_text_view;
      AppCompatTextView regularTextView = ViewBindings.findChildViewById(rootView, id);
      if (regularTextView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a MaterialCardView; it runs only
      // after both children were found.
      return new DialogLoadingVideoInfoBinding((MaterialCardView) rootView, lottieAnimation,
          regularTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
