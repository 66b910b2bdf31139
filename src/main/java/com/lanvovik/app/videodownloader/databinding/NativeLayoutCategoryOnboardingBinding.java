/*
 * Wraps one inflated onboarding native ad layout in the same way as the full-screen one, but with
 * four asset views and no MediaView: inflate builds the tree, bind finds the icon, body,
 * call-to-action and headline views beneath the root, and only then does the private constructor
 * store them.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.lanvovik.app.videodownloader.R;

/**
 * Holds the views of R.layout.native_layout_category_onboarding, the small onboarding
 * native ad. The root is a NativeAdView.
 */
public final class NativeLayoutCategoryOnboardingBinding implements ViewBinding {
  @NonNull
  private final NativeAdView rootView;

  @NonNull
  public final AppCompatImageView adAppIcon;

  @NonNull
  public final AppCompatTextView adBody;

  @NonNull
  public final AppCompatButton adCallToAction;

  @NonNull
  public final AppCompatTextView adHeadline;

  /**
   * Reached only from bind, so every field it sets is non-null.
   */
  private NativeLayoutCategoryOnboardingBinding(@NonNull NativeAdView rootView,
      @NonNull AppCompatImageView adAppIcon, @NonNull AppCompatTextView adBody,
      @NonNull AppCompatButton adCallToAction, @NonNull AppCompatTextView adHeadline) {
    this.rootView = rootView;
    this.adAppIcon = adAppIcon;
    this.adBody = adBody;
    this.adCallToAction = adCallToAction;
    this.adHeadline = adHeadline;
  }

  @Override
  @NonNull
  public NativeAdView getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeLayoutCategoryOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so nothing is attached and the caller must add getRoot to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NativeLayoutCategoryOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the returned view is the layout root that bind expects.
    View root = inflater.inflate(R.layout.native_layout_category_onboarding, parent, false);
    // attachToParent true with a null parent fails on this addView call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeLayoutCategoryOnboardingBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one ends in an exception naming its ID.
    int id;
    // A failed lookup breaks out of this block while id still holds the ID just searched for.
    missingId: {
      // Lookups run ad_app_icon, ad_body, ad_call_to_action, ad_headline; if the layout lacks both
      // ad_call_to_action and ad_headline, id holds ad_call_to_action at the break and only that
      // one is named.
      id = R.id.ad_app_icon;
      AppCompatImageView adAppIcon = ViewBindings.findChildViewById(rootView, id);
      if (adAppIcon == null) {
        break missingId;
      }

      id = R.id.ad_body;
      AppCompatTextView adBody = ViewBindings.findChildViewById(rootView, id);
      if (adBody == null) {
        break missingId;
      }

      id = R.id.ad_call_to_action;
      AppCompatButton adCallToAction = ViewBindings.findChildViewById(rootView, id);
      if (adCallToAction == null) {
        break missingId;
      }

      id = R.id.ad_headline;
      AppCompatTextView adHeadline = ViewBindings.findChildViewById(rootView, id);
      if (adHeadline == null) {
        break missingId;
      }

      // rootView must itself be a NativeAdView, or this cast throws ClassCastException after the
      // four lookups have passed.
      return new NativeLayoutCategoryOnboardingBinding((NativeAdView) rootView, adAppIcon, adBody,
          adCallToAction, adHeadline);
    }
    // id is always one of the four IDs here, because every break follows an assignment to it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
