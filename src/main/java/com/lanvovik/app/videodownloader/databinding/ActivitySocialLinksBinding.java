/*
 * Gives typed access to the views of the social links screen: a URL edit field, the imgBack,
 * imgCross, imgPaste and imgDownload images, download and title texts, and a FrameLayout named
 * largeNativeAd inside layoutLargeAd. inflate builds the tree from R.layout.activity_social_links
 * and passes it to bind. bind resolves thirteen children by ID, takes the ConstraintLayout root as
 * main, and calls the private constructor only when every lookup succeeded. Callers then reach
 * each widget through the returned object's final fields and use getRoot as the view to display.
 */
package com.lanvovik.app.videodownloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvovik.app.videodownloader.R;

/**
 * Every field is final and assigned once, so a binding keeps pointing at the same views for as
 * long as the caller holds it.
 */
public final class ActivitySocialLinksBinding implements ViewBinding {
  /**
   * Private reference to the root; main holds the same ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLayout2;

  @NonNull
  public final ConstraintLayout constraintLayout4;

  @NonNull
  public final AppCompatEditText edtUrl;

  @NonNull
  public final AppCompatImageView imgBack;

  @NonNull
  public final AppCompatImageView imgCross;

  @NonNull
  public final AppCompatImageView imgDownload;

  @NonNull
  public final AppCompatImageView imgPaste;

  /**
   * Declared as a plain FrameLayout; bind checks only that a view with this ID exists and has a
   * compatible type.
   */
  @NonNull
  public final FrameLayout largeNativeAd;

  @NonNull
  public final ConstraintLayout layoutDownloadBtn;

  @NonNull
  public final ConstraintLayout layoutLargeAd;

  /**
   * The same view as the root; bind takes it by casting rather than by an ID lookup.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final AppCompatTextView tvAdLoading;

  @NonNull
  public final AppCompatTextView tvDownload;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Only bind calls this, and only after every argument was checked for null.
   */
  private ActivitySocialLinksBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout2, @NonNull ConstraintLayout constraintLayout4,
      @NonNull AppCompatEditText edtUrl, @NonNull AppCompatImageView imgBack,
      @NonNull AppCompatImageView imgCross, @NonNull AppCompatImageView imgDownload,
      @NonNull AppCompatImageView imgPaste, @NonNull FrameLayout largeNativeAd,
      @NonNull ConstraintLayout layoutDownloadBtn, @NonNull ConstraintLayout layoutLargeAd,
      @NonNull ConstraintLayout main, @NonNull AppCompatTextView tvAdLoading,
      @NonNull AppCompatTextView tvDownload, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.constraintLayout2 = constraintLayout2;
    this.constraintLayout4 = constraintLayout4;
    this.edtUrl = edtUrl;
    this.imgBack = imgBack;
    this.imgCross = imgCross;
    this.imgDownload = imgDownload;
    this.imgPaste = imgPaste;
    this.largeNativeAd = largeNativeAd;
    this.layoutDownloadBtn = layoutDownloadBtn;
    this.layoutLargeAd = layoutLargeAd;
    this.main = main;
    this.tvAdLoading = tvAdLoading;
    this.tvDownload = tvDownload;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_* attributes have nothing to build layout params from, and
   * the view stays detached.
   */
  @NonNull
  public static ActivitySocialLinksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySocialLinksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps LayoutInflater's return value as the inflated root instead of parent;
    // bind needs that root.
    View root = inflater.inflate(R.layout.activity_social_links, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySocialLinksBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one ends in an exception naming its ID.
    int id;
    // Each lookup assigns id first, and a null result leaves the block with id unchanged. Even
    // when several views are absent, only the first one in this order is reported.
    missingId: {
      id = R.id.constraintLayout2;
      ConstraintLayout constraintLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout2 == null) {
        break missingId;
      }

      id = R.id.constraintLayout4;
      ConstraintLayout constraintLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout4 == null) {
        break missingId;
      }

      id = R.id.edtUrl;
      // The declared variable type drives an implicit cast: if the view with this ID is not an
      // AppCompatEditText, a ClassCastException occurs here instead of the missing-view exception.
      AppCompatEditText edtUrl = ViewBindings.findChildViewById(rootView, id);
      if (edtUrl == null) {
        break missingId;
      }

      id = R.id.imgBack;
      AppCompatImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.imgCross;
      AppCompatImageView imgCross = ViewBindings.findChildViewById(rootView, id);
      if (imgCross == null) {
        break missingId;
      }

      id = R.id.imgDownload;
      AppCompatImageView imgDownload = ViewBindings.findChildViewById(rootView, id);
      if (imgDownload == null) {
        break missingId;
      }

      id = R.id.imgPaste;
      AppCompatImageView imgPaste = ViewBindings.findChildViewById(rootView, id);
      if (imgPaste == null) {
        break missingId;
      }

      id = R.id.largeNativeAd;
      FrameLayout largeNativeAd = ViewBindings.findChildViewById(rootView, id);
      if (largeNativeAd == null) {
        break missingId;
      }

      id = R.id.layoutDownloadBtn;
      ConstraintLayout layoutDownloadBtn = ViewBindings.findChildViewById(rootView, id);
      if (layoutDownloadBtn == null) {
        break missingId;
      }

      id = R.id.layoutLargeAd;
      ConstraintLayout layoutLargeAd = ViewBindings.findChildViewById(rootView, id);
      if (layoutLargeAd == null) {
        break missingId;
      }

      // The root cast comes after ten lookups, so a root that is not a ConstraintLayout is
      // detected only once those ten children were found.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.tvAdLoading;
      AppCompatTextView tvAdLoading = ViewBindings.findChildViewById(rootView, id);
      if (tvAdLoading == null) {
        break missingId;
      }

      id = R.id.tvDownload;
      AppCompatTextView tvDownload = ViewBindings.findChildViewById(rootView, id);
      if (tvDownload == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups returned views.
      return new ActivitySocialLinksBinding((ConstraintLayout) rootView, constraintLayout2,
          constraintLayout4, edtUrl, imgBack, imgCross, imgDownload, imgPaste, largeNativeAd,
          layoutDownloadBtn, layoutLargeAd, main, tvAdLoading, tvDownload, tvTitle);
    }
    // Converts the stored id into its resource name for the message; the exception thrown is a
    // NullPointerException that carries that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
