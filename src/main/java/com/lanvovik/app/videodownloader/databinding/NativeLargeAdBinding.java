package com.lanvovik.app.videodownloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.lanvovik.app.videodownloader.R;

/**
 * Binding for native_large_ad. Only the root, a NativeAdView, is exposed, because no child view
 * has an ID.
 */
public final class NativeLargeAdBinding implements ViewBinding {
  @NonNull
  private final NativeAdView rootView;

  private NativeLargeAdBinding(@NonNull NativeAdView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public NativeAdView getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeLargeAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NativeLargeAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the returned view is the layout root that bind expects.
    View root = inflater.inflate(R.layout.native_large_ad, parent, false);
    // A null parent with attachToParent true throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeLargeAdBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // Throws ClassCastException unless the root is a NativeAdView.
    return new NativeLargeAdBinding((NativeAdView) rootView);
  }
}
