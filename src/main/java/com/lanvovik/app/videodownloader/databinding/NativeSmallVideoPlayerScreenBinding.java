/*
 * Binds the views of the native_small_video_player_screen layout, whose root is a NativeAdView, to
 * typed fields. Both inflate overloads inflate the layout and end in bind. bind looks up each
 * required child by id and builds the binding only when every child is present. The fields are
 * final and set once in the private constructor, so callers get a binding only through inflate or
 * bind.
 */
package com.lanvovik.app.videodownloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.textview.MaterialTextView;
import com.lanvovik.app.videodownloader.R;

/**
 * Holds the ad view root and eight child views, so callers can reach the button, texts, icon and
 * panels of the ad without their own lookups.
 */
public final class NativeSmallVideoPlayerScreenBinding implements ViewBinding {
    public final AppCompatButton adCallToAction;
    public final AppCompatTextView adNotification;
    public final ConstraintLayout constraintLayout8;
    public final ConstraintLayout dataPanel;
    public final ImageView imgAdAppIcon;
    /**
     * Kept private and exposed through getRoot, which returns the NativeAdView type rather than a
     * plain View.
     */
    private final NativeAdView rootView;
    public final MaterialTextView tvAdTitle;
    public final MaterialTextView tvPrice;
    public final MaterialTextView tvStoreListing;

    private NativeSmallVideoPlayerScreenBinding(NativeAdView rootView, AppCompatButton adCallToAction, AppCompatTextView adNotification, ConstraintLayout constraintLayout8, ConstraintLayout dataPanel, ImageView imgAdAppIcon, MaterialTextView tvAdTitle, MaterialTextView tvPrice, MaterialTextView tvStoreListing) {
        this.rootView = rootView;
        this.adCallToAction = adCallToAction;
        this.adNotification = adNotification;
        this.constraintLayout8 = constraintLayout8;
        this.dataPanel = dataPanel;
        this.imgAdAppIcon = imgAdAppIcon;
        this.tvAdTitle = tvAdTitle;
        this.tvPrice = tvPrice;
        this.tvStoreListing = tvStoreListing;
    }

    @Override // androidx.viewbinding.ViewBinding
    public NativeAdView getRoot() {
        return this.rootView;
    }

    public static NativeSmallVideoPlayerScreenBinding inflate(LayoutInflater inflater) {
        // Delegates with no parent and no attaching, so the tree has no parent to resolve layout
        // params against and the caller must add it to a container.
        return inflate(inflater, null, false);
    }

    public static NativeSmallVideoPlayerScreenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false makes the inflater return the layout root itself
        // rather than the parent, while the parent still supplies layout params; the addView below
        // does the attaching when asked.
        View root = inflater.inflate(R.layout.native_small_video_player_screen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks the children in field order and stops at the first one that is absent; for example,
     * if tvAdTitle is missing, id is left as R.id.tvAdTitle and the lookups for tvPrice and
     * tvStoreListing never run.
     */
    public static NativeSmallVideoPlayerScreenBinding bind(View rootView) {
        // id holds the view currently looked up, so the error names the missing one
        int id = R.id.ad_call_to_action;
        AppCompatButton appCompatButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
        if (appCompatButton != null) {
            id = R.id.adNotification;
            AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (appCompatTextView != null) {
                id = R.id.constraintLayout8;
                ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                if (constraintLayout != null) {
                    id = R.id.data_panel;
                    ConstraintLayout constraintLayout2 = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                    if (constraintLayout2 != null) {
                        id = R.id.imgAdAppIcon;
                        ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
                        if (imageView != null) {
                            id = R.id.tvAdTitle;
                            MaterialTextView materialTextView = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
                            if (materialTextView != null) {
                                id = R.id.tvPrice;
                                MaterialTextView materialTextView2 = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
                                if (materialTextView2 != null) {
                                    id = R.id.tvStoreListing;
                                    MaterialTextView materialTextView3 = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
                                    if (materialTextView3 != null) {
                                        // Reached only when all eight lookups found a view; the
                                        // root is cast to NativeAdView, so a layout with another
                                        // root type fails here with a ClassCastException.
                                        return new NativeSmallVideoPlayerScreenBinding((NativeAdView) rootView, appCompatButton, appCompatTextView, constraintLayout, constraintLayout2, imageView, materialTextView, materialTextView2, materialTextView3);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // id still holds the resource of the lookup that returned null, so its full resource name
        // identifies the missing child in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
