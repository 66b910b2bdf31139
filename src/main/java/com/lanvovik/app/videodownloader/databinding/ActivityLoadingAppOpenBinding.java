package com.lanvovik.app.videodownloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvovik.app.videodownloader.R;

/**
 * Holds the views of R.layout.activity_loading_app_open. The root is a ConstraintLayout, exposed
 * both as main and through getRoot.
 */
public final class ActivityLoadingAppOpenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final AppCompatTextView textView7;

  @NonNull
  public final AppCompatTextView tvAdLoading;

  @NonNull
  public final AppCompatTextView tvMessage;

  private ActivityLoadingAppOpenBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout main, @NonNull AppCompatTextView textView7,
      @NonNull AppCompatTextView tvAdLoading, @NonNull AppCompatTextView tvMessage) {
    this.rootView = rootView;
    this.main = main;
    this.textView7 = textView7;
    this.tvAdLoading = tvAdLoading;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoadingAppOpenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoadingAppOpenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the returned view is the layout root that bind expects.
    View root = inflater.inflate(R.layout.activity_loading_app_open, parent, false);
    // A null parent with attachToParent true throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoadingAppOpenBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one ends in an exception naming its ID.
    int id;
    // A failed lookup breaks out of this block while id still holds the ID just searched for.
    missingId: {
      // The root itself, cast rather than looked up; id is not updated here.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.textView7;
      AppCompatTextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.tvAdLoading;
      AppCompatTextView tvAdLoading = ViewBindings.findChildViewById(rootView, id);
      if (tvAdLoading == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      AppCompatTextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      return new ActivityLoadingAppOpenBinding((ConstraintLayout) rootView, main, textView7,
          tvAdLoading, tvMessage);
    }
    // Only a failed lookup reaches this line.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
