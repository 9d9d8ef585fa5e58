/*
 * Inflates or wraps player_ui_controls and exposes fifteen views, from the MbCustomProgressBar
 * time bar to the ended-screen container and its next video title. bind finds every view, checks
 * them all in one condition and only then builds the binding, so no field is ever null.
 * PlayerLayoutBinding.bind also calls it for its ui_controls include, where the included view
 * becomes this binding's root.
 */
package sh;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.coliseum.therugbynetwork.R;
import es.zenvivex.laligatv.mobile.features.player.MbCustomProgressBar;

/**
 * Typed references to the views of R.layout.player_ui_controls, the player's control bar and ended screen.
 */
public final class PlayerUiControlsBinding {
  /**
   * rootView is whatever view bind was given; unlike PlayerLayoutBinding, no cast is made, so any
   * View class is accepted.
   */
  private final View rootView;

  public final MbCustomProgressBar timeBar;

  public final View endedOverlay;

  public final View previousButton;

  public final View nextButton;

  public final View controlsContainer;

  public final View collapseButton;

  public final View fullScreenButton;

  public final View pipButton;

  public final View exitFullScreenButton;

  public final View audioButton;

  public final View vodInfoView;

  public final View vodExtraView;

  public final TextView nextVideoTitle;

  public final ImageView ivFullScreenIcon;

  public final ViewGroup llContainerEnded;

  private PlayerUiControlsBinding(View rootView, MbCustomProgressBar timeBar, View endedOverlay, View previousButton, View nextButton, View controlsContainer, View collapseButton, View fullScreenButton, View pipButton, View exitFullScreenButton, View audioButton, View vodInfoView, View vodExtraView, TextView nextVideoTitle, ImageView ivFullScreenIcon, ViewGroup llContainerEnded) {
    this.rootView = rootView;
    this.timeBar = timeBar;
    this.endedOverlay = endedOverlay;
    this.previousButton = previousButton;
    this.nextButton = nextButton;
    this.controlsContainer = controlsContainer;
    this.collapseButton = collapseButton;
    this.fullScreenButton = fullScreenButton;
    this.pipButton = pipButton;
    this.exitFullScreenButton = exitFullScreenButton;
    this.audioButton = audioButton;
    this.vodInfoView = vodInfoView;
    this.vodExtraView = vodExtraView;
    this.nextVideoTitle = nextVideoTitle;
    this.ivFullScreenIcon = ivFullScreenIcon;
    this.llContainerEnded = llContainerEnded;
  }

  public View getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent, so the root gets no container layout params and stays detached.
   */
  public static PlayerUiControlsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PlayerUiControlsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation; with attachToParent true the root
    // is added before bind, so a null parent throws at addView.
    View root = inflater.inflate(R.layout.player_ui_controls, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PlayerUiControlsBinding bind(View rootView) {
    // The assignment to MbCustomProgressBar casts the found view, so a time_bar of another class
    // throws ClassCastException here rather than at the null check.
    MbCustomProgressBar timeBar = rootView.findViewById(R.id.time_bar);
    View endedOverlay = rootView.findViewById(R.id.ended_overlay);
    View previousButton = rootView.findViewById(R.id.previous_button);
    View nextButton = rootView.findViewById(R.id.next_button);
    View controlsContainer = rootView.findViewById(R.id.controls_container);
    View collapseButton = rootView.findViewById(R.id.collapse_button);
    View fullScreenButton = rootView.findViewById(R.id.full_screen_button);
    View pipButton = rootView.findViewById(R.id.pip_button);
    View exitFullScreenButton = rootView.findViewById(R.id.exit_full_screen_button);
    View audioButton = rootView.findViewById(R.id.audio_button);
    View vodInfoView = rootView.findViewById(R.id.vod_info_view);
    View vodExtraView = rootView.findViewById(R.id.vod_extra_view);
    TextView nextVideoTitle = rootView.findViewById(R.id.next_video_title);
    ImageView ivFullScreenIcon = rootView.findViewById(R.id.iv_full_screen_icon);
    ViewGroup llContainerEnded = rootView.findViewById(R.id.ll_container_ended);
    // The null check runs after all fifteen lookups, and the message names only the layout; for
    // example, a layout without pip_button still has every other search done before the throw.
    if (timeBar == null || endedOverlay == null || previousButton == null || nextButton == null || controlsContainer == null || collapseButton == null || fullScreenButton == null || pipButton == null || exitFullScreenButton == null || audioButton == null || vodInfoView == null || vodExtraView == null || nextVideoTitle == null || ivFullScreenIcon == null || llContainerEnded == null) {
      throw new NullPointerException("Missing required view in player_ui_controls");
    }
    // The constructor only stores its arguments, so every instance comes from this checked path.
    return new PlayerUiControlsBinding(rootView, timeBar, endedOverlay, previousButton, nextButton, controlsContainer, collapseButton, fullScreenButton, pipButton, exitFullScreenButton, audioButton, vodInfoView, vodExtraView, nextVideoTitle, ivFullScreenIcon, llContainerEnded);
  }
}
