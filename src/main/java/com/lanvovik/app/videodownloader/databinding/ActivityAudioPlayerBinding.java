/*
 * Binds the audio player screen's layout to typed view fields: inflate builds the view tree from
 * the layout resource and hands its root to bind, which finds every child by ID and passes them
 * all to the private constructor. The included toolbar is wrapped in its own
 * LayoutCustomToolbarBinding rather than kept as a plain view. Each field is final and set once,
 * so a binding stays tied to the one view tree it was built from. A layout lacking any required ID
 * fails at bind time rather than leaving a field null.
 */
package com.lanvovik.app.videodownloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvovik.app.videodownloader.R;

/**
 * Holds the views of R.layout.activity_audio_player. The root is a ConstraintLayout, exposed both
 * as main and through getRoot.
 */
public final class ActivityAudioPlayerBinding implements ViewBinding {
  /**
   * Kept private and handed out only through getRoot; it is the same object as main.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Binding of the included toolbar layout, not its view; its own fields reach the toolbar's
   * children.
   */
  @NonNull
  public final LayoutCustomToolbarBinding customToolbar;

  @NonNull
  public final AppCompatImageView imgNext;

  @NonNull
  public final AppCompatImageView imgPlayPause;

  @NonNull
  public final AppCompatImageView imgPrevious;

  @NonNull
  public final AppCompatImageView imgRepeat;

  @NonNull
  public final AppCompatImageView imgShuffle;

  @NonNull
  public final AppCompatImageView imgThumbnail;

  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final AppCompatTextView playedTime;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final AppCompatTextView totalTime;

  @NonNull
  public final AppCompatTextView tvArtistName;

  @NonNull
  public final AppCompatTextView tvFileName;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private ActivityAudioPlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutCustomToolbarBinding customToolbar, @NonNull AppCompatImageView imgNext,
      @NonNull AppCompatImageView imgPlayPause, @NonNull AppCompatImageView imgPrevious,
      @NonNull AppCompatImageView imgRepeat, @NonNull AppCompatImageView imgShuffle,
      @NonNull AppCompatImageView imgThumbnail, @NonNull ConstraintLayout main,
      @NonNull AppCompatTextView playedTime, @NonNull SeekBar seekBar,
      @NonNull AppCompatTextView totalTime, @NonNull AppCompatTextView tvArtistName,
      @NonNull AppCompatTextView tvFileName) {
    this.rootView = rootView;
    this.customToolbar = customToolbar;
    this.imgNext = imgNext;
    this.imgPlayPause = imgPlayPause;
    this.imgPrevious = imgPrevious;
    this.imgRepeat = imgRepeat;
    this.imgShuffle = imgShuffle;
    this.imgThumbnail = imgThumbnail;
    this.main = main;
    this.playedTime = playedTime;
    this.seekBar = seekBar;
    this.totalTime = totalTime;
    this.tvArtistName = tvArtistName;
    this.tvFileName = tvFileName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAudioPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout attributes are not resolved against a container and
    // the view is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAudioPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the returned view is the layout root that bind expects.
    View root = inflater.inflate(R.layout.activity_audio_player, parent, false);
    // A null parent with attachToParent true throws NullPointerException.
    if (attachToParent) {
      // Attached only after inflation, so the returned binding's root is the view just added, not
      // the parent.
      parent.addView(root);
    }
    // bind repeats the lookups, so the same failure rules hold whether the binding is inflated
    // here or bound to an existing view.
    return bind(root);
  }

  @NonNull
  public static ActivityAudioPlayerBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one ends in an exception naming its ID.
    int id;
    // A failed lookup breaks out of this block while id still holds the ID just searched for.
    missingId: {
      // Lookups follow the constructor's field order; the toolbar comes first, so a layout missing
      // it reports that ID even if later views are also absent.
      id = R.id.customToolbar;
      // findChildViewById searches the descendants below the root, skipping the root view itself.
      View customToolbar = ViewBindings.findChildViewById(rootView, id);
      if (customToolbar == null) {
        break missingId;
      }
      // The included layout gets its own binding, bound to the view found here.
      LayoutCustomToolbarBinding binding_customToolbar =
          LayoutCustomToolbarBinding.bind(customToolbar);

      id = R.id.imgNext;
      AppCompatImageView imgNext = ViewBindings.findChildViewById(rootView, id);
      if (imgNext == null) {
        break missingId;
      }

      id = R.id.imgPlayPause;
      AppCompatImageView imgPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (imgPlayPause == null) {
        break missingId;
      }

      id = R.id.imgPrevious;
      AppCompatImageView imgPrevious = ViewBindings.findChildViewById(rootView, id);
      if (imgPrevious == null) {
        break missingId;
      }

      id = R.id.imgRepeat;
      AppCompatImageView imgRepeat = ViewBindings.findChildViewById(rootView, id);
      if (imgRepeat == null) {
        break missingId;
      }

      id = R.id.imgShuffle;
      AppCompatImageView imgShuffle = ViewBindings.findChildViewById(rootView, id);
      if (imgShuffle == null) {
        break missingId;
      }

      id = R.id.imgThumbnail;
      AppCompatImageView imgThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (imgThumbnail == null) {
        break missingId;
      }

      // The root itself, cast rather than looked up; id is not updated here.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.playedTime;
      AppCompatTextView playedTime = ViewBindings.findChildViewById(rootView, id);
      if (playedTime == null) {
        break missingId;
      }

      id = R.id.seekBar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.totalTime;
      AppCompatTextView totalTime = ViewBindings.findChildViewById(rootView, id);
      if (totalTime == null) {
        break missingId;
      }

      id = R.id.tvArtistName;
      AppCompatTextView tvArtistName = ViewBindings.findChildViewById(rootView, id);
      if (tvArtistName == null) {
        break missingId;
      }

      id = R.id.tvFileName;
      AppCompatTextView tvFileName = ViewBindings.findChildViewById(rootView, id);
      if (tvFileName == null) {
        break missingId;
      }

      // rootView is cast again here rather than reusing main; a root that is not a
      // ConstraintLayout would already have failed at the earlier cast with ClassCastException.
      return new ActivityAudioPlayerBinding((ConstraintLayout) rootView, binding_customToolbar,
          imgNext, imgPlayPause, imgPrevious, imgRepeat, imgShuffle, imgThumbnail, main, playedTime,
          seekBar, totalTime, tvArtistName, tvFileName);
    }
    // Only a failed lookup reaches this line.
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName gives the full package:type/name form, such as
    // com.lanvovik.app.videodownloader:id/seekBar, for the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
