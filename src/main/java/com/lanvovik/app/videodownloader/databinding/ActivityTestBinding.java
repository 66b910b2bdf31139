/*
 * Gives typed access to R.layout.activity_test: a ConstraintLayout root holding a ViewPager2, a
 * FrameLayout named nativeSmallAd, a layoutLargeAd container and a tvAdLoading text. inflate
 * builds the tree and passes it to bind, which looks up those four children by ID. The binding is
 * constructed only when all four exist and the root casts to ConstraintLayout.
 */
package com.lanvovik.app.videodownloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.lanvovik.app.videodownloader.R;

/**
 * Holds view references only; nothing here configures the pager or fills the containers.
 */
public final class ActivityTestBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout layoutLargeAd;

  /**
   * The same object as the root, obtained by cast.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final FrameLayout nativeSmallAd;

  @NonNull
  public final AppCompatTextView tvAdLoading;

  @NonNull
  public final ViewPager2 viewPager1;

  /**
   * Reached only from bind, after every argument was checked for null.
   */
  private ActivityTestBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layoutLargeAd, @NonNull ConstraintLayout main,
      @NonNull FrameLayout nativeSmallAd, @NonNull AppCompatTextView tvAdLoading,
      @NonNull ViewPager2 viewPager1) {
    this.rootView = rootView;
    this.layoutLargeAd = layoutLargeAd;
    this.main = main;
    this.nativeSmallAd = nativeSmallAd;
    this.tvAdLoading = tvAdLoading;
    this.viewPager1 = viewPager1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout root itself. Attaching happens just below, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTestBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one ends in an exception naming its ID.
    int id;
    // id tracks the current lookup so the error path can name the view that caused the break.
    // Example: with viewPager1 absent, the first three lookups succeed and the message names
    // R.id.viewPager1.
    missingId: {
      id = R.id.layoutLargeAd;
      ConstraintLayout layoutLargeAd = ViewBindings.findChildViewById(rootView, id);
      if (layoutLargeAd == null) {
        break missingId;
      }

      // main is taken from the root by cast at this point, so a root of the wrong type fails with
      // ClassCastException only after layoutLargeAd was found.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.nativeSmallAd;
      FrameLayout nativeSmallAd = ViewBindings.findChildViewById(rootView, id);
      if (nativeSmallAd == null) {
        break missingId;
      }

      id = R.id.tvAdLoading;
      AppCompatTextView tvAdLoading = ViewBindings.findChildViewById(rootView, id);
      if (tvAdLoading == null) {
        break missingId;
      }

      id = R.id.viewPager1;
      ViewPager2 viewPager1 = ViewBindings.findChildViewById(rootView, id);
      if (viewPager1 == null) {
        break missingId;
      }

      return new ActivityTestBinding((ConstraintLayout) rootView, layoutLargeAd, main,
          nativeSmallAd, tvAdLoading, viewPager1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
