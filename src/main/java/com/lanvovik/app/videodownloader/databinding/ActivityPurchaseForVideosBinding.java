/*
 * Gives typed access to the views of the purchase screen layout. inflate builds the view tree from
 * R.layout.activity_purchase_for_videos and hands it to bind. bind resolves fourteen children by
 * ID and passes them, together with the root, to the private constructor. The resulting object
 * keeps one final reference per view, so callers reach the purchase button, the two plan cards and
 * the price texts without repeated lookups. No binding is ever built unless the root is a
 * ConstraintLayout and every looked-up child exists.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvovik.app.videodownloader.R;

/**
 * Instances cannot change after construction: every field is final and set once by the private
 * constructor, and only bind calls that constructor.
 */
public final class ActivityPurchaseForVideosBinding implements ViewBinding {
  /**
   * The same object as main; it stays private and is exposed through getRoot to meet the
   * ViewBinding contract.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView appCompatImageView;

  @NonNull
  public final AppCompatButton btnPurchase;

  @NonNull
  public final CardView cardMonthlyPlan;

  @NonNull
  public final CardView cardWeeklyPlan;

  @NonNull
  public final ConstraintLayout constraintLayout5;

  @NonNull
  public final AppCompatImageView imgCross;

  @NonNull
  public final AppCompatImageView imgCrown;

  /**
   * Not found by ID: bind casts the root itself to ConstraintLayout, so main and getRoot() return
   * the same view.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final AppCompatTextView textView;

  @NonNull
  public final AppCompatTextView textView2;

  @NonNull
  public final AppCompatTextView tvMonthPlan;

  @NonNull
  public final AppCompatTextView tvMonthPlanPrice;

  @NonNull
  public final AppCompatTextView tvSelectedPlan;

  @NonNull
  public final AppCompatTextView tvWeeklyPlan;

  @NonNull
  public final AppCompatTextView tvWeeklyPlanPrice;

  /**
   * Private so that instances only come from bind, which has already checked each argument for
   * null before it reaches here.
   */
  private ActivityPurchaseForVideosBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView appCompatImageView, @NonNull AppCompatButton btnPurchase,
      @NonNull CardView cardMonthlyPlan, @NonNull CardView cardWeeklyPlan,
      @NonNull ConstraintLayout constraintLayout5, @NonNull AppCompatImageView imgCross,
      @NonNull AppCompatImageView imgCrown, @NonNull ConstraintLayout main,
      @NonNull AppCompatTextView textView, @NonNull AppCompatTextView textView2,
      @NonNull AppCompatTextView tvMonthPlan, @NonNull AppCompatTextView tvMonthPlanPrice,
      @NonNull AppCompatTextView tvSelectedPlan, @NonNull AppCompatTextView tvWeeklyPlan,
      @NonNull AppCompatTextView tvWeeklyPlanPrice) {
    this.rootView = rootView;
    this.appCompatImageView = appCompatImageView;
    this.btnPurchase = btnPurchase;
    this.cardMonthlyPlan = cardMonthlyPlan;
    this.cardWeeklyPlan = cardWeeklyPlan;
    this.constraintLayout5 = constraintLayout5;
    this.imgCross = imgCross;
    this.imgCrown = imgCrown;
    this.main = main;
    this.textView = textView;
    this.textView2 = textView2;
    this.tvMonthPlan = tvMonthPlan;
    this.tvMonthPlanPrice = tvMonthPlanPrice;
    this.tvSelectedPlan = tvSelectedPlan;
    this.tvWeeklyPlan = tvWeeklyPlan;
    this.tvWeeklyPlanPrice = tvWeeklyPlanPrice;
  }

  /**
   * The return type is narrowed to ConstraintLayout, so callers need no cast when they use the
   * root as a layout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_* attributes have no parent to build layout
   * params from, and the view is not attached anywhere.
   */
  @NonNull
  public static ActivityPurchaseForVideosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPurchaseForVideosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that LayoutInflater returns the inflated layout root rather
    // than parent, which is the view bind needs; a non-null parent still supplies the root's
    // layout params.
    View root = inflater.inflate(R.layout.activity_purchase_for_videos, parent, false);
    // Attaching is done by hand afterwards, so parent must be non-null whenever attachToParent is
    // true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree that is already inflated; ViewBindings.findChildViewById searches the
   * descendants of rootView rather than rootView itself.
   */
  @NonNull
  public static ActivityPurchaseForVideosBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one ends in an exception naming its ID.
    int id;
    // The labeled block lets a failed lookup jump straight to the error path. id is reassigned
    // before every lookup, so after a break it holds the ID of the view that was absent. Example:
    // if btnPurchase is absent, id still equals R.id.btnPurchase when the exception is built.
    missingId: {
      id = R.id.appCompatImageView;
      AppCompatImageView appCompatImageView = ViewBindings.findChildViewById(rootView, id);
      if (appCompatImageView == null) {
        break missingId;
      }

      id = R.id.btnPurchase;
      AppCompatButton btnPurchase = ViewBindings.findChildViewById(rootView, id);
      if (btnPurchase == null) {
        break missingId;
      }

      id = R.id.cardMonthlyPlan;
      CardView cardMonthlyPlan = ViewBindings.findChildViewById(rootView, id);
      if (cardMonthlyPlan == null) {
        break missingId;
      }

      id = R.id.cardWeeklyPlan;
      CardView cardWeeklyPlan = ViewBindings.findChildViewById(rootView, id);
      if (cardWeeklyPlan == null) {
        break missingId;
      }

      id = R.id.constraintLayout5;
      ConstraintLayout constraintLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout5 == null) {
        break missingId;
      }

      id = R.id.imgCross;
      AppCompatImageView imgCross = ViewBindings.findChildViewById(rootView, id);
      if (imgCross == null) {
        break missingId;
      }

      id = R.id.imgCrown;
      AppCompatImageView imgCrown = ViewBindings.findChildViewById(rootView, id);
      if (imgCrown == null) {
        break missingId;
      }

      // The root is cast here, between lookups. A root that is not a ConstraintLayout therefore
      // raises ClassCastException, and does so only after the first seven children were found.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.textView;
      AppCompatTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.textView2;
      AppCompatTextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.tvMonthPlan;
      AppCompatTextView tvMonthPlan = ViewBindings.findChildViewById(rootView, id);
      if (tvMonthPlan == null) {
        break missingId;
      }

      id = R.id.tvMonthPlanPrice;
      AppCompatTextView tvMonthPlanPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvMonthPlanPrice == null) {
        break missingId;
      }

      id = R.id.tvSelectedPlan;
      AppCompatTextView tvSelectedPlan = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedPlan == null) {
        break missingId;
      }

      id = R.id.tvWeeklyPlan;
      AppCompatTextView tvWeeklyPlan = ViewBindings.findChildViewById(rootView, id);
      if (tvWeeklyPlan == null) {
        break missingId;
      }

      id = R.id.tvWeeklyPlanPrice;
      AppCompatTextView tvWeeklyPlanPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvWeeklyPlanPrice == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups returned views. rootView is cast again for the
      // private field, which gives the same object as main.
      return new ActivityPurchaseForVideosBinding((ConstraintLayout) rootView, appCompatImageView,
          btnPurchase, cardMonthlyPlan, cardWeeklyPlan, constraintLayout5, imgCross, imgCrown, main,
          textView, textView2, tvMonthPlan, tvMonthPlanPrice, tvSelectedPlan, tvWeeklyPlan,
          tvWeeklyPlanPrice);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message shows a
    // readable ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
