/*
 * Wraps the progress_dialog layout, whose root is a LinearLayout, behind the ViewBinding interface
 * without binding any child views. Both inflate overloads end in bind, which only checks the root
 * for null and casts it.
 */
package com.lanvovik.app.videodownloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.lanvovik.app.videodownloader.R;

public final class ProgressDialogBinding implements ViewBinding {
    private final LinearLayout rootView;

    private ProgressDialogBinding(LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static ProgressDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ProgressDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so the call returns the layout root itself, which is then added to
        // parent only when attachToParent is true.
        View root = inflater.inflate(R.layout.progress_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Does no child lookups; a null root fails with a NullPointerException naming rootView, and a
     * root that is not a LinearLayout fails with a ClassCastException.
     */
    public static ProgressDialogBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new ProgressDialogBinding((LinearLayout) rootView);
    }
}
