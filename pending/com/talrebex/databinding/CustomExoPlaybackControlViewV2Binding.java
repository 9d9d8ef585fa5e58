/*
 * Holds typed references to the views of the custom_exo_playback_control_view_v2 layout: a
 * LinearLayout root with play, pause, rewind and fast-forward buttons, position and duration
 * texts, a DefaultTimeBar, several selector texts and a TVPlayerSettingView. Callers either
 * inflate the layout through one of the inflate overloads or pass an existing view to bind. Both
 * paths end in bind, which looks up every required child by id and only then calls the private
 * constructor. A binding therefore exists only when all twenty-one child views were found, and its
 * final fields are fixed from then on.
 */
package com.talrebex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.talrebex.R;
import com.talrebex.views.customviews.tv.TVPlayerSettingView;

public final class CustomExoPlaybackControlViewV2Binding implements ViewBinding {
  /**
   * The same object bind received, cast to LinearLayout, kept private and exposed only through
   * getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView audioSelector;

  @NonNull
  public final TextView buttonSeekActionV2;

  @NonNull
  public final TextView episodes;

  @NonNull
  public final RelativeLayout exoControllerContainer;

  @NonNull
  public final TextView exoDuration;

  @NonNull
  public final ImageButton exoFfwd;

  @NonNull
  public final LinearLayout exoMediaController;

  @NonNull
  public final ImageButton exoPause;

  @NonNull
  public final ImageButton exoPlay;

  @NonNull
  public final TextView exoPosition;

  @NonNull
  public final DefaultTimeBar exoProgress;

  @NonNull
  public final ImageButton exoRew;

  @NonNull
  public final TextView info;

  @NonNull
  public final TextView liveLabel;

  @NonNull
  public final LinearLayout playerRightControls;

  @NonNull
  public final TVPlayerSettingView playerSettingView;

  @NonNull
  public final FrameLayout seasonContainer;

  @NonNull
  public final LinearLayout seekBarParent;

  @NonNull
  public final TextView startPlayFromBeginning;

  @NonNull
  public final TextView streamingQualitySelectorV2;

  @NonNull
  public final TextView subtitles;

  /**
   * Private so that instances come only from bind, after every lookup has returned non-null.
   */
  private CustomExoPlaybackControlViewV2Binding(@NonNull LinearLayout rootView,
      @NonNull TextView audioSelector, @NonNull TextView buttonSeekActionV2,
      @NonNull TextView episodes, @NonNull RelativeLayout exoControllerContainer,
      @NonNull TextView exoDuration, @NonNull ImageButton exoFfwd,
      @NonNull LinearLayout exoMediaController, @NonNull ImageButton exoPause,
      @NonNull ImageButton exoPlay, @NonNull TextView exoPosition,
      @NonNull DefaultTimeBar exoProgress, @NonNull ImageButton exoRew, @NonNull TextView info,
      @NonNull TextView liveLabel, @NonNull LinearLayout playerRightControls,
      @NonNull TVPlayerSettingView playerSettingView, @NonNull FrameLayout seasonContainer,
      @NonNull LinearLayout seekBarParent, @NonNull TextView startPlayFromBeginning,
      @NonNull TextView streamingQualitySelectorV2, @NonNull TextView subtitles) {
    this.rootView = rootView;
    this.audioSelector = audioSelector;
    this.buttonSeekActionV2 = buttonSeekActionV2;
    this.episodes = episodes;
    this.exoControllerContainer = exoControllerContainer;
    this.exoDuration = exoDuration;
    this.exoFfwd = exoFfwd;
    this.exoMediaController = exoMediaController;
    this.exoPause = exoPause;
    this.exoPlay = exoPlay;
    this.exoPosition = exoPosition;
    this.exoProgress = exoProgress;
    this.exoRew = exoRew;
    this.info = info;
    this.liveLabel = liveLabel;
    this.playerRightControls = playerRightControls;
    this.playerSettingView = playerSettingView;
    this.seasonContainer = seasonContainer;
    this.seekBarParent = seekBarParent;
    this.startPlayFromBeginning = startPlayFromBeginning;
    this.streamingQualitySelectorV2 = streamingQualitySelectorV2;
    this.subtitles = subtitles;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomExoPlaybackControlViewV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomExoPlaybackControlViewV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_exo_playback_control_view_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing child throws after the root has already been added
    // to parent.
    return bind(root);
  }

  @NonNull
  public static CustomExoPlaybackControlViewV2Binding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Each break leaves the labelled block with id still holding the id that failed, skipping the
    // constructor and falling through to the throw below. Lookups run in a fixed order and stop at
    // the first miss: if exo_duration and exo_rew are both absent, the block exits at exo_duration
    // and only that id is reported.
    missingId: {
      id = R.id.audioSelector;
      // findChildViewById returns null when no view with this id is found under rootView; its
      // generic result is cast to the local variable's type, so a view of another class under this
      // id throws ClassCastException instead of returning null.
      TextView audioSelector = ViewBindings.findChildViewById(rootView, id);
      if (audioSelector == null) {
        break missingId;
      }

      id = R.id.button_seekAction_v2;
      TextView buttonSeekActionV2 = ViewBindings.findChildViewById(rootView, id);
      if (buttonSeekActionV2 == null) {
        break missingId;
      }

      id = R.id.episodes;
      TextView episodes = ViewBindings.findChildViewById(rootView, id);
      if (episodes == null) {
        break missingId;
      }

      id = R.id.exo_controller_container;
      RelativeLayout exoControllerContainer = ViewBindings.findChildViewById(rootView, id);
      if (exoControllerContainer == null) {
        break missingId;
      }

      id = R.id.exo_duration;
      TextView exoDuration = ViewBindings.findChildViewById(rootView, id);
      if (exoDuration == null) {
        break missingId;
      }

      id = R.id.exo_ffwd;
      ImageButton exoFfwd = ViewBindings.findChildViewById(rootView, id);
      if (exoFfwd == null) {
        break missingId;
      }

      id = R.id.exo_media_controller;
      LinearLayout exoMediaController = ViewBindings.findChildViewById(rootView, id);
      if (exoMediaController == null) {
        break missingId;
      }

      id = R.id.exo_pause;
      ImageButton exoPause = ViewBindings.findChildViewById(rootView, id);
      if (exoPause == null) {
        break missingId;
      }

      id = R.id.exo_play;
      ImageButton exoPlay = ViewBindings.findChildViewById(rootView, id);
      if (exoPlay == null) {
        break missingId;
      }

      id = R.id.exo_position;
      TextView exoPosition = ViewBindings.findChildViewById(rootView, id);
      if (exoPosition == null) {
        break missingId;
      }

      id = R.id.exo_progress;
      // The layout must declare a DefaultTimeBar, or a subclass of it, under exo_progress for this
      // typed lookup to succeed.
      DefaultTimeBar exoProgress = ViewBindings.findChildViewById(rootView, id);
      if (exoProgress == null) {
        break missingId;
      }

      id = R.id.exo_rew;
      ImageButton exoRew = ViewBindings.findChildViewById(rootView, id);
      if (exoRew == null) {
        break missingId;
      }

      id = R.id.info;
      TextView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.liveLabel;
      TextView liveLabel = ViewBindings.findChildViewById(rootView, id);
      if (liveLabel == null) {
        break missingId;
      }

      id = R.id.playerRightControls;
      LinearLayout playerRightControls = ViewBindings.findChildViewById(rootView, id);
      if (playerRightControls == null) {
        break missingId;
      }

      id = R.id.player_setting_view;
      TVPlayerSettingView playerSettingView = ViewBindings.findChildViewById(rootView, id);
      if (playerSettingView == null) {
        break missingId;
      }

      id = R.id.seasonContainer;
      FrameLayout seasonContainer = ViewBindings.findChildViewById(rootView, id);
      if (seasonContainer == null) {
        break missingId;
      }

      id = R.id.seek_bar_parent;
      LinearLayout seekBarParent = ViewBindings.findChildViewById(rootView, id);
      if (seekBarParent == null) {
        break missingId;
      }

      id = R.id.startPlayFromBeginning;
      TextView startPlayFromBeginning = ViewBindings.findChildViewById(rootView, id);
      if (startPlayFromBeginning == null) {
        break missingId;
      }

      id = R.id.streamingQualitySelector_v2;
      TextView streamingQualitySelectorV2 = ViewBindings.findChildViewById(rootView, id);
      if (streamingQualitySelectorV2 == null) {
        break missingId;
      }

      id = R.id.subtitles;
      TextView subtitles = ViewBindings.findChildViewById(rootView, id);
      if (subtitles == null) {
        break missingId;
      }

      // Reached only when all twenty-one lookups returned non-null; the root cast to LinearLayout
      // is the last step.
      return new CustomExoPlaybackControlViewV2Binding((LinearLayout) rootView, audioSelector,
          buttonSeekActionV2, episodes, exoControllerContainer, exoDuration, exoFfwd,
          exoMediaController, exoPause, exoPlay, exoPosition, exoProgress, exoRew, info, liveLabel,
          playerRightControls, playerSettingView, seasonContainer, seekBarParent,
          startPlayFromBeginning, streamingQualitySelectorV2, subtitles);
    }
    // getResourceName turns the numeric id into its full resource name, so the message names the
    // missing view rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding is ever returned: the method either constructs a complete binding above
    // or throws here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
