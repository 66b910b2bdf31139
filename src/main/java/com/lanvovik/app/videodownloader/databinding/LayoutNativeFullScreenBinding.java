/*
 * Wraps one inflated full-screen native ad layout: inflate builds the view tree and passes its
 * root to bind, which finds the icon, body, call-to-action, headline and media views below that
 * root and hands them, with the root, to the private constructor. Every field then refers to a
 * view in that one tree; this class only locates the views and calls no NativeAdView method on
 * them.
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

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.lanvovik.app.videodownloader.R;

/**
 * Holds the views of R.layout.layout_native_full_screen. The root is a NativeAdView.
 */
public final class LayoutNativeFullScreenBinding implements ViewBinding {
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

  @NonNull
  public final MediaView adMedia;

  /**
   * Private, so bind is the only way in, and bind calls it only after all five child lookups
   * succeeded.
   */
  private LayoutNativeFullScreenBinding(@NonNull NativeAdView rootView,
      @NonNull AppCompatImageView adAppIcon, @NonNull AppCompatTextView adBody,
      @NonNull AppCompatButton adCallToAction, @NonNull AppCompatTextView adHeadline,
      @NonNull MediaView adMedia) {
    this.rootView = rootView;
    this.adAppIcon = adAppIcon;
    this.adBody = adBody;
    this.adCallToAction = adCallToAction;
    this.adHeadline = adHeadline;
    this.adMedia = adMedia;
  }

  @Override
  @NonNull
  public NativeAdView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNativeFullScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root comes back unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNativeFullScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the returned view is the layout root that bind expects.
    View root = inflater.inflate(R.layout.layout_native_full_screen, parent, false);
    // A non-null parent is required when attachToParent is true, since addView is then called on
    // it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNativeFullScreenBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one ends in an exception naming its ID.
    int id;
    // A failed lookup breaks out of this block while id still holds the ID just searched for.
    missingId: {
      // IDs are checked in the fixed order ad_app_icon, ad_body, ad_call_to_action, ad_headline,
      // ad_media, so when several are missing only the first is reported: with ad_body and
      // ad_media both absent, the message names ad_body.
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

      id = R.id.ad_media;
      MediaView adMedia = ViewBindings.findChildViewById(rootView, id);
      if (adMedia == null) {
        break missingId;
      }

      // Reached only after every child was found; a root that is not a NativeAdView throws
      // ClassCastException here instead of the missing-ID error.
      return new LayoutNativeFullScreenBinding((NativeAdView) rootView, adAppIcon, adBody,
          adCallToAction, adHeadline, adMedia);
    }
    // getResourceName gives the full resource name, so the message ends in id/ad_body rather than
    // a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
