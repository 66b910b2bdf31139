/*
 * Wraps the document-selection bottom sheet so callers get typed fields for its ad container,
 * download button, thumbnail, two radio buttons and description text. Both inflate methods build
 * the view tree and then pass it to bind, and a caller holding an already inflated root may call
 * bind directly. bind looks up six IDs in a fixed order and casts the root to LinearLayout. The
 * private constructor runs only after every lookup succeeds, so each field of a built instance is
 * non-null and set once.
 */
package com.lanvovik.app.videodownloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvovik.app.videodownloader.R;

/**
 * Holds the views of R.layout.layout_document_selection_bottom_sheet. The root is a LinearLayout.
 */
public final class LayoutDocumentSelectionBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found under R.id.adContainer; this class only looks it up and places nothing in it.
   */
  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final AppCompatButton btnDownload;

  @NonNull
  public final AppCompatImageView imgThumbnail;

  /**
   * The binding neither reads nor changes the checked state of either radio button.
   */
  @NonNull
  public final AppCompatRadioButton radio480;

  @NonNull
  public final AppCompatRadioButton radio720;

  @NonNull
  public final AppCompatTextView tvVideoDescription;

  /**
   * Private, so instances come only from bind after all six lookups have succeeded.
   */
  private LayoutDocumentSelectionBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout adContainer, @NonNull AppCompatButton btnDownload,
      @NonNull AppCompatImageView imgThumbnail, @NonNull AppCompatRadioButton radio480,
      @NonNull AppCompatRadioButton radio720, @NonNull AppCompatTextView tvVideoDescription) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.btnDownload = btnDownload;
    this.imgThumbnail = imgThumbnail;
    this.radio480 = radio480;
    this.radio720 = radio720;
    this.tvVideoDescription = tvVideoDescription;
  }

  /**
   * Returns the very LinearLayout passed to bind, typed narrower than View.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDocumentSelectionBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent given, the returned root is detached and the caller must add it to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDocumentSelectionBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the returned view is the layout root that bind expects.
    View root = inflater.inflate(R.layout.layout_document_selection_bottom_sheet, parent, false);
    // A null parent with attachToParent true throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDocumentSelectionBottomSheetBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one ends in an exception naming its ID.
    int id;
    // A failed lookup breaks out of this block while id still holds the ID just searched for.
    missingId: {
      // Lookup order decides which ID the exception names: if btnDownload and radio720 are both
      // missing, the message names btnDownload, because it is searched first.
      id = R.id.adContainer;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.btnDownload;
      AppCompatButton btnDownload = ViewBindings.findChildViewById(rootView, id);
      if (btnDownload == null) {
        break missingId;
      }

      id = R.id.imgThumbnail;
      AppCompatImageView imgThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (imgThumbnail == null) {
        break missingId;
      }

      id = R.id.radio480;
      AppCompatRadioButton radio480 = ViewBindings.findChildViewById(rootView, id);
      if (radio480 == null) {
        break missingId;
      }

      id = R.id.radio720;
      AppCompatRadioButton radio720 = ViewBindings.findChildViewById(rootView, id);
      if (radio720 == null) {
        break missingId;
      }

      id = R.id.tvVideoDescription;
      AppCompatTextView tvVideoDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoDescription == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is another view type, even if all six
      // children were found.
      return new LayoutDocumentSelectionBottomSheetBinding((LinearLayout) rootView, adContainer,
          btnDownload, imgThumbnail, radio480, radio720, tvVideoDescription);
    }
    // Only a failed lookup reaches this line.
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName yields the full package:type/entry name, so the message identifies the
    // missing view exactly.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
