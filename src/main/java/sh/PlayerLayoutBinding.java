/*
 * Inflates or wraps player_layout, whose root is a SingleViewTouchableMotionLayout, and exposes
 * eighteen direct views plus bindings for the included layouts at include_tag_subscription and
 * ui_controls. bind looks up every view first, checks them all in one condition, and only then
 * binds the two included trees, so a nested binding is never built while a parent view is absent.
 * The root is stored twice, as rootView and as motionLayout.
 */
package sh;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.coliseum.therugbynetwork.R;
import es.zenvivex.laligatv.mobile.features.player.SingleViewTouchableMotionLayout;
import es.zenvivex.laligatvott.common.views.components.DateMatchdayView;

/**
 * Typed references to the views of R.layout.player_layout; its root is the player's motion layout.
 */
public final class PlayerLayoutBinding {
  private final SingleViewTouchableMotionLayout rootView;

  /**
   * motionLayout is always the same object as rootView; the constructor assigns both from one
   * argument.
   */
  public final SingleViewTouchableMotionLayout motionLayout;

  /**
   * The ViewGroup, RecyclerView, ImageView and TextView fields get their types from the
   * assignments in bind, so a layout view of an incompatible class fails there with
   * ClassCastException, not later at use.
   */
  public final ViewGroup controllers;

  public final View iconChromecast;

  public final View stateOverlay;

  public final View playbackControls;

  public final View layoutErrorOverlay;

  public final View layoutRelatedVideos;

  public final View tvRelatedVideosTitle;

  public final RecyclerView rvRelatedVideos;

  public final ImageView adButlerIv;

  public final ViewGroup llAd;

  public final ViewGroup sellatixContainer;

  public final ViewGroup dynamicEtiquette;

  public final TextView tvVideoTitle;

  public final TextView tvVideoDuration;

  public final TextView tvVideoDescription;

  public final TextView tvTexture;

  public final DateMatchdayView holderDateAndMatchday;

  public final TextView labelPpv;

  /**
   * Built by TagSubscriptionBinding.bind over the view with id include_tag_subscription.
   */
  public final TagSubscriptionBinding includeTagSubscription;

  /**
   * Built by PlayerUiControlsBinding.bind over the ui_controls view, so it carries that layout's
   * own fifteen checked views.
   */
  public final PlayerUiControlsBinding uiControls;

  /**
   * The constructor only stores its arguments; all checks happen in bind, its only caller.
   */
  private PlayerLayoutBinding(SingleViewTouchableMotionLayout rootView, ViewGroup controllers, View iconChromecast, View stateOverlay, View playbackControls, View layoutErrorOverlay, View layoutRelatedVideos, View tvRelatedVideosTitle, RecyclerView rvRelatedVideos, ImageView adButlerIv, ViewGroup llAd, ViewGroup sellatixContainer, ViewGroup dynamicEtiquette, TextView tvVideoTitle, TextView tvVideoDuration, TextView tvVideoDescription, TextView tvTexture, DateMatchdayView holderDateAndMatchday, TextView labelPpv, TagSubscriptionBinding includeTagSubscription, PlayerUiControlsBinding uiControls) {
    this.rootView = rootView;
    this.motionLayout = rootView;
    this.controllers = controllers;
    this.iconChromecast = iconChromecast;
    this.stateOverlay = stateOverlay;
    this.playbackControls = playbackControls;
    this.layoutErrorOverlay = layoutErrorOverlay;
    this.layoutRelatedVideos = layoutRelatedVideos;
    this.tvRelatedVideosTitle = tvRelatedVideosTitle;
    this.rvRelatedVideos = rvRelatedVideos;
    this.adButlerIv = adButlerIv;
    this.llAd = llAd;
    this.sellatixContainer = sellatixContainer;
    this.dynamicEtiquette = dynamicEtiquette;
    this.tvVideoTitle = tvVideoTitle;
    this.tvVideoDuration = tvVideoDuration;
    this.tvVideoDescription = tvVideoDescription;
    this.tvTexture = tvTexture;
    this.holderDateAndMatchday = holderDateAndMatchday;
    this.labelPpv = labelPpv;
    this.includeTagSubscription = includeTagSubscription;
    this.uiControls = uiControls;
  }

  public SingleViewTouchableMotionLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no container layout params and is left detached.
   */
  public static PlayerLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PlayerLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Passing false limits the parent to layout params; with attachToParent true the root is added
    // here before bind runs, so a null parent throws at addView and no binding is built.
    View root = inflater.inflate(R.layout.player_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PlayerLayoutBinding bind(View rootView) {
    // Every lookup runs before any check, so on failure all twenty searches have already been
    // made, and the order here has no effect on the result.
    ViewGroup controllers = rootView.findViewById(R.id.controllers);
    View iconChromecast = rootView.findViewById(R.id.icon_chromecast);
    View stateOverlay = rootView.findViewById(R.id.state_overlay);
    View playbackControls = rootView.findViewById(R.id.playback_controls);
    View layoutErrorOverlay = rootView.findViewById(R.id.layout_error_overlay);
    View layoutRelatedVideos = rootView.findViewById(R.id.layout_related_videos);
    View tvRelatedVideosTitle = rootView.findViewById(R.id.tv_related_videos_title);
    RecyclerView rvRelatedVideos = rootView.findViewById(R.id.rv_related_videos);
    ImageView adButlerIv = rootView.findViewById(R.id.ad_butler_iv);
    ViewGroup llAd = rootView.findViewById(R.id.ll_ad);
    ViewGroup sellatixContainer = rootView.findViewById(R.id.sellatix_container);
    ViewGroup dynamicEtiquette = rootView.findViewById(R.id.dynamic_etiquette);
    TextView tvVideoTitle = rootView.findViewById(R.id.tv_video_title);
    TextView tvVideoDuration = rootView.findViewById(R.id.tv_video_duration);
    TextView tvVideoDescription = rootView.findViewById(R.id.tv_video_description);
    TextView tvTexture = rootView.findViewById(R.id.tv_texture);
    DateMatchdayView holderDateAndMatchday = rootView.findViewById(R.id.holder_date_and_matchday);
    TextView labelPpv = rootView.findViewById(R.id.label_ppv);
    View includeTagSubscriptionView = rootView.findViewById(R.id.include_tag_subscription);
    View uiControlsView = rootView.findViewById(R.id.ui_controls);
    // One condition covers all twenty lookups, and the message names only the layout, not which id
    // was absent.
    if (controllers == null || iconChromecast == null || stateOverlay == null || playbackControls == null || layoutErrorOverlay == null || layoutRelatedVideos == null || tvRelatedVideosTitle == null || rvRelatedVideos == null || adButlerIv == null || llAd == null || sellatixContainer == null || dynamicEtiquette == null || tvVideoTitle == null || tvVideoDuration == null || tvVideoDescription == null || tvTexture == null || holderDateAndMatchday == null || labelPpv == null || includeTagSubscriptionView == null || uiControlsView == null) {
      throw new NullPointerException("Missing required view in player_layout");
    }
    // The included roots are bound only after the check, so these nested binds never receive null;
    // PlayerUiControlsBinding.bind can still throw its own exception if a control inside
    // ui_controls is absent.
    TagSubscriptionBinding includeTagSubscription = TagSubscriptionBinding.bind(includeTagSubscriptionView);
    PlayerUiControlsBinding uiControls = PlayerUiControlsBinding.bind(uiControlsView);
    // The root is cast to SingleViewTouchableMotionLayout, which throws ClassCastException if
    // player_layout's root is another class.
    return new PlayerLayoutBinding((SingleViewTouchableMotionLayout) rootView, controllers, iconChromecast, stateOverlay, playbackControls, layoutErrorOverlay, layoutRelatedVideos, tvRelatedVideosTitle, rvRelatedVideos, adButlerIv, llAd, sellatixContainer, dynamicEtiquette, tvVideoTitle, tvVideoDuration, tvVideoDescription, tvTexture, holderDateAndMatchday, labelPpv, includeTagSubscription, uiControls);
  }
}
