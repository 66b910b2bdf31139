package com.lanvovik.app.videodownloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.lanvovik.app.videodownloader.R;

/**
 * Holds the views of R.layout.activity_intro_app. The root is a ConstraintLayout, exposed both as
 * main and through getRoot.
 */
public final class ActivityIntroAppBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnGetStarted;

  @NonNull
  public final AppCompatButton btnNext;

  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final TabLayout pageIndicator;

  @NonNull
  public final AppCompatTextView tvSkip;

  @NonNull
  public final ViewPager2 viewPager;

  private ActivityIntroAppBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnGetStarted, @NonNull AppCompatButton btnNext,
      @NonNull ConstraintLayout main, @NonNull TabLayout pageIndicator,
      @NonNull AppCompatTextView tvSkip, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.btnGetStarted = btnGetStarted;
    this.btnNext = btnNext;
    this.main = main;
    this.pageIndicator = pageIndicator;
    this.tvSkip = tvSkip;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIntroAppBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIntroAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the returned view is the layout root that bind expects.
    View root = inflater.inflate(R.layout.activity_intro_app, parent, false);
    // A null parent with attachToParent true throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIntroAppBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one ends in an exception naming its ID.
    int id;
    // A failed lookup breaks out of this block while id still holds the ID just searched for.
    missingId: {
      id = R.id.btnGetStarted;
      AppCompatButton btnGetStarted = ViewBindings.findChildViewById(rootView, id);
      if (btnGetStarted == null) {
        break missingId;
      }

      id = R.id.btnNext;
      AppCompatButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      // The root itself, cast rather than looked up; id is not updated here.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.pageIndicator;
      TabLayout pageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pageIndicator == null) {
        break missingId;
      }

      id = R.id.tvSkip;
      AppCompatTextView tvSkip = ViewBindings.findChildViewById(rootView, id);
      if (tvSkip == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new ActivityIntroAppBinding((ConstraintLayout) rootView, btnGetStarted, btnNext, main,
          pageIndicator, tvSkip, viewPager);
    }
    // Only a failed lookup reaches this line.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
