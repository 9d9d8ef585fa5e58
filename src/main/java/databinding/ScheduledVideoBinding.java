/*
 * Holds typed references to the views of the scheduled_video layout, so callers reach them without
 * doing their own lookups. Either inflate call creates the layout and passes its root to bind.
 * bind looks up every required id under that root, checks them all at once, and only then calls
 * the private constructor, so an instance always carries non-null views. Fields are final and set
 * once, and the root is kept privately and returned by getRoot. Nothing is cached or shared
 * between instances: each bind call does a fresh set of lookups.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.coliseum.therugbynetwork.R;

/**
 * Typed references to the views of R.layout.scheduled_video.
 */
public final class ScheduledVideoBinding {
  /**
   * The view that bind was given, stored without a cast, so it may be any View type, unlike the
   * bindings whose root must be a LinearLayout.
   */
  private final View rootView;

  /**
   * Every public field below is assigned once in the constructor from bind's lookups, and bind
   * throws before construction if any of them is null, so none is null in a built instance.
   */
  public final View btnFirst;

  public final View btnSecond;

  public final View llButtonEvent;

  public final View btnBuyPpv;

  public final View btnBuySubscription;

  /**
   * TextView and ImageView fields take their type from the local variable in bind, so a view with
   * that id but of another type fails there with a ClassCastException instead of later.
   */
  public final TextView tvPurchasesDescription;

  public final TextView tvBuyPpvButton;

  public final TextView tvPurchasesTitle;

  public final View llPurchases;

  public final View btnSeparator;

  public final ImageView ivThumbnailVideoScheduled;

  public final TextView labelPpv;

  public final TextView tvVideoTitle;

  public final TextView tvVideoSubtitle;

  public final TextView tvVideoDescription;

  public final TextView tvVideoInfo;

  public final TextView tvStartTime;

  public final TextView tvEndTime;

  public final TextView tvVideoLabel;

  public final TextView tvDays;

  public final TextView tvHours;

  public final TextView tvMinutes;

  public final TextView tvSeconds;

  /**
   * Only the reference is bound here; no adapter or layout manager is set on it.
   */
  public final RecyclerView rvRelatedVideos;

  public final View relatedTitle;

  public final View llCountDown;

  public final View llAlertShare;

  public final ImageView ivAlert;

  public final TextView tvAlertButton;

  /**
   * Private so that instances come only from bind, which has already checked every argument.
   */
  private ScheduledVideoBinding(View rootView, View btnFirst, View btnSecond, View llButtonEvent, View btnBuyPpv, View btnBuySubscription, TextView tvPurchasesDescription, TextView tvBuyPpvButton, TextView tvPurchasesTitle, View llPurchases, View btnSeparator, ImageView ivThumbnailVideoScheduled, TextView labelPpv, TextView tvVideoTitle, TextView tvVideoSubtitle, TextView tvVideoDescription, TextView tvVideoInfo, TextView tvStartTime, TextView tvEndTime, TextView tvVideoLabel, TextView tvDays, TextView tvHours, TextView tvMinutes, TextView tvSeconds, RecyclerView rvRelatedVideos, View relatedTitle, View llCountDown, View llAlertShare, ImageView ivAlert, TextView tvAlertButton) {
    this.rootView = rootView;
    this.btnFirst = btnFirst;
    this.btnSecond = btnSecond;
    this.llButtonEvent = llButtonEvent;
    this.btnBuyPpv = btnBuyPpv;
    this.btnBuySubscription = btnBuySubscription;
    this.tvPurchasesDescription = tvPurchasesDescription;
    this.tvBuyPpvButton = tvBuyPpvButton;
    this.tvPurchasesTitle = tvPurchasesTitle;
    this.llPurchases = llPurchases;
    this.btnSeparator = btnSeparator;
    this.ivThumbnailVideoScheduled = ivThumbnailVideoScheduled;
    this.labelPpv = labelPpv;
    this.tvVideoTitle = tvVideoTitle;
    this.tvVideoSubtitle = tvVideoSubtitle;
    this.tvVideoDescription = tvVideoDescription;
    this.tvVideoInfo = tvVideoInfo;
    this.tvStartTime = tvStartTime;
    this.tvEndTime = tvEndTime;
    this.tvVideoLabel = tvVideoLabel;
    this.tvDays = tvDays;
    this.tvHours = tvHours;
    this.tvMinutes = tvMinutes;
    this.tvSeconds = tvSeconds;
    this.rvRelatedVideos = rvRelatedVideos;
    this.relatedTitle = relatedTitle;
    this.llCountDown = llCountDown;
    this.llAlertShare = llAlertShare;
    this.ivAlert = ivAlert;
    this.tvAlertButton = tvAlertButton;
  }

  /**
   * The same view that was passed to bind; for inflated bindings it is the freshly inflated layout
   * root, never the parent.
   */
  public View getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout params from a
   * parent.
   */
  public static ScheduledVideoBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent, because parent.addView is called on it
   * directly.
   */
  public static ScheduledVideoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given, so the parent only supplies layout
    // params; the explicit addView below does the attaching, and the returned root is the inflated
    // layout, not the parent.
    View root = inflater.inflate(R.layout.scheduled_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attaching, so the same views are bound whether or not the root joined
    // the parent.
    return bind(root);
  }

  /**
   * The ids are searched anywhere under rootView, rootView included, so it accepts any root that
   * contains them, not only one inflated here.
   */
  public static ScheduledVideoBinding bind(View rootView) {
    View btnFirst = rootView.findViewById(R.id.btn_first);
    View btnSecond = rootView.findViewById(R.id.btn_second);
    View llButtonEvent = rootView.findViewById(R.id.ll_button_event);
    View btnBuyPpv = rootView.findViewById(R.id.btn_buy_ppv);
    View btnBuySubscription = rootView.findViewById(R.id.btn_buy_subscription);
    TextView tvPurchasesDescription = rootView.findViewById(R.id.tv_purchases_description);
    TextView tvBuyPpvButton = rootView.findViewById(R.id.tv_buy_ppv_button);
    TextView tvPurchasesTitle = rootView.findViewById(R.id.tv_purchases_title);
    View llPurchases = rootView.findViewById(R.id.ll_purchases);
    View btnSeparator = rootView.findViewById(R.id.btn_separator);
    ImageView ivThumbnailVideoScheduled = rootView.findViewById(R.id.iv_thumbnail_video_scheduled);
    TextView labelPpv = rootView.findViewById(R.id.label_ppv);
    TextView tvVideoTitle = rootView.findViewById(R.id.tv_video_title);
    TextView tvVideoSubtitle = rootView.findViewById(R.id.tv_video_subtitle);
    TextView tvVideoDescription = rootView.findViewById(R.id.tv_video_description);
    TextView tvVideoInfo = rootView.findViewById(R.id.tv_video_info);
    TextView tvStartTime = rootView.findViewById(R.id.tv_start_time);
    TextView tvEndTime = rootView.findViewById(R.id.tv_end_time);
    TextView tvVideoLabel = rootView.findViewById(R.id.tv_video_label);
    TextView tvDays = rootView.findViewById(R.id.tv_days);
    TextView tvHours = rootView.findViewById(R.id.tv_hours);
    TextView tvMinutes = rootView.findViewById(R.id.tv_minutes);
    TextView tvSeconds = rootView.findViewById(R.id.tv_seconds);
    RecyclerView rvRelatedVideos = rootView.findViewById(R.id.rv_related_videos);
    View relatedTitle = rootView.findViewById(R.id.related_title);
    View llCountDown = rootView.findViewById(R.id.ll_count_down);
    View llAlertShare = rootView.findViewById(R.id.ll_alert_share);
    ImageView ivAlert = rootView.findViewById(R.id.iv_alert);
    TextView tvAlertButton = rootView.findViewById(R.id.tv_alert_button);
    // All lookups run before this single check, so one missing id still costs the full set of
    // searches, and the message does not say which id was absent, unlike the bindings that report
    // the resource name.
    if (btnFirst == null || btnSecond == null || llButtonEvent == null || btnBuyPpv == null || btnBuySubscription == null || tvPurchasesDescription == null || tvBuyPpvButton == null || tvPurchasesTitle == null || llPurchases == null || btnSeparator == null || ivThumbnailVideoScheduled == null || labelPpv == null || tvVideoTitle == null || tvVideoSubtitle == null || tvVideoDescription == null || tvVideoInfo == null || tvStartTime == null || tvEndTime == null || tvVideoLabel == null || tvDays == null || tvHours == null || tvMinutes == null || tvSeconds == null || rvRelatedVideos == null || relatedTitle == null || llCountDown == null || llAlertShare == null || ivAlert == null || tvAlertButton == null) {
      throw new NullPointerException("Missing required view in scheduled_video");
    }
    // All 29 views plus the root, in the constructor's parameter order; many parameters share a
    // type, so swapping two of them would compile and silently bind the wrong views.
    return new ScheduledVideoBinding(rootView, btnFirst, btnSecond, llButtonEvent, btnBuyPpv, btnBuySubscription, tvPurchasesDescription, tvBuyPpvButton, tvPurchasesTitle, llPurchases, btnSeparator, ivThumbnailVideoScheduled, labelPpv, tvVideoTitle, tvVideoSubtitle, tvVideoDescription, tvVideoInfo, tvStartTime, tvEndTime, tvVideoLabel, tvDays, tvHours, tvMinutes, tvSeconds, rvRelatedVideos, relatedTitle, llCountDown, llAlertShare, ivAlert, tvAlertButton);
  }
}
