/*
 * Gives typed access to the premium dialog layout, rooted at a MaterialCardView, with its premium
 * button, its watch-ad container, a cross image and four text views. inflate builds
 * R.layout.dialog_premium_for_video and passes the tree to bind. bind resolves seven children by
 * ID in a fixed order and calls the private constructor only if every one was found. The returned
 * object exposes each view as a final field, and getRoot gives the card to display.
 */
package com.lanvovik.app.videodownloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.lanvovik.app.videodownloader.R;

/**
 * Each field is final and set once by the private constructor, which only bind reaches.
 */
public final class DialogPremiumForVideoBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final AppCompatTextView appCompatTextView;

  @NonNull
  public final AppCompatButton btnPremium;

  /**
   * It has a button-like name but is declared as a ConstraintLayout, and bind fails with
   * ClassCastException if the XML view with this ID is not compatible with that type.
   */
  @NonNull
  public final ConstraintLayout btnWatchAd;

  @NonNull
  public final AppCompatImageView imgCross;

  @NonNull
  public final AppCompatTextView tvInfo;

  @NonNull
  public final AppCompatTextView tvLimitReached;

  @NonNull
  public final AppCompatTextView tvPrivacyMsg;

  /**
   * Called only by bind, after all seven lookups returned non-null views.
   */
  private DialogPremiumForVideoBinding(@NonNull MaterialCardView rootView,
      @NonNull AppCompatTextView appCompatTextView, @NonNull AppCompatButton btnPremium,
      @NonNull ConstraintLayout btnWatchAd, @NonNull AppCompatImageView imgCross,
      @NonNull AppCompatTextView tvInfo, @NonNull AppCompatTextView tvLimitReached,
      @NonNull AppCompatTextView tvPrivacyMsg) {
    this.rootView = rootView;
    this.appCompatTextView = appCompatTextView;
    this.btnPremium = btnPremium;
    this.btnWatchAd = btnWatchAd;
    this.imgCross = imgCross;
    this.tvInfo = tvInfo;
    this.tvLimitReached = tvLimitReached;
    this.tvPrivacyMsg = tvPrivacyMsg;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPremiumForVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPremiumForVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflated root, not parent, is returned; attaching is done
    // separately and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_premium_for_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPremiumForVideoBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one ends in an exception naming its ID.
    int id;
    // id is set before each lookup so the error path reports the right view. Example: if
    // tvPrivacyMsg, the last lookup, is absent, six views are found and dropped before the
    // exception names R.id.tvPrivacyMsg.
    missingId: {
      id = R.id.appCompatTextView;
      AppCompatTextView appCompatTextView = ViewBindings.findChildViewById(rootView, id);
      if (appCompatTextView == null) {
        break missingId;
      }

      id = R.id.btnPremium;
      AppCompatButton btnPremium = ViewBindings.findChildViewById(rootView, id);
      if (btnPremium == null) {
        break missingId;
      }

      id = R.id.btnWatchAd;
      ConstraintLayout btnWatchAd = ViewBindings.findChildViewById(rootView, id);
      if (btnWatchAd == null) {
        break missingId;
      }

      id = R.id.imgCross;
      AppCompatImageView imgCross = ViewBindings.findChildViewById(rootView, id);
      if (imgCross == null) {
        break missingId;
      }

      id = R.id.tvInfo;
      AppCompatTextView tvInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo == null) {
        break missingId;
      }

      id = R.id.tvLimitReached;
      AppCompatTextView tvLimitReached = ViewBindings.findChildViewById(rootView, id);
      if (tvLimitReached == null) {
        break missingId;
      }

      id = R.id.tvPrivacyMsg;
      AppCompatTextView tvPrivacyMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyMsg == null) {
        break missingId;
      }

      // The root is cast last, so a root of the wrong type fails with ClassCastException only
      // after all seven lookups succeed.
      return new DialogPremiumForVideoBinding((MaterialCardView) rootView, appCompatTextView,
          btnPremium, btnWatchAd, imgCross, tvInfo, tvLimitReached, tvPrivacyMsg);
    }
    // getResourceName gives the package:type/name string used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
