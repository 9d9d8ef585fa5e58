/*
 * Holds typed references to the future live header layout: an alert image, title, date and time
 * labels, a second image, and a nested info block bound as its own holder. The one-argument
 * inflate builds the layout with no parent. Both inflate forms end in bind, which checks six
 * lookups together, binds the info block from the layout_info view it found, and only then builds
 * the instance.
 */
package sh;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.coliseum.therugbynetwork.R;

/**
 * Typed references to the views of R.layout.future_live_header.
 */
public final class FutureLiveHeaderBinding {
  private final View rootView;

  public final ImageView ivAlert;

  public final TextView tvTitle;

  public final TextView tvDate;

  public final TextView tvTime;

  public final ImageView tvFutureLiveHeader;

  public final FutureLiveHeaderInfoBinding layoutInfo;

  private FutureLiveHeaderBinding(View rootView, ImageView ivAlert, TextView tvTitle, TextView tvDate, TextView tvTime, ImageView tvFutureLiveHeader, FutureLiveHeaderInfoBinding layoutInfo) {
    this.rootView = rootView;
    this.ivAlert = ivAlert;
    this.tvTitle = tvTitle;
    this.tvDate = tvDate;
    this.tvTime = tvTime;
    this.tvFutureLiveHeader = tvFutureLiveHeader;
    this.layoutInfo = layoutInfo;
  }

  public View getRoot() {
    return rootView;
  }

  public static FutureLiveHeaderBinding inflate(LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from one, and attachToParent false keeps
    // the null parent from reaching addView.
    return inflate(inflater, null, false);
  }

  public static FutureLiveHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.future_live_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FutureLiveHeaderBinding bind(View rootView) {
    ImageView ivAlert = rootView.findViewById(R.id.iv_alert);
    TextView tvTitle = rootView.findViewById(R.id.tv_title);
    TextView tvDate = rootView.findViewById(R.id.tv_date);
    TextView tvTime = rootView.findViewById(R.id.tv_time);
    ImageView tvFutureLiveHeader = rootView.findViewById(R.id.tv_future_live_header);
    View layoutInfoView = rootView.findViewById(R.id.layout_info);
    if (ivAlert == null || tvTitle == null || tvDate == null || tvTime == null || tvFutureLiveHeader == null || layoutInfoView == null) {
      throw new NullPointerException("Missing required view in future_live_header");
    }
    // This nested bind runs after the null check, so it always receives a real view and searches
    // only that view's subtree for tv_info.
    FutureLiveHeaderInfoBinding layoutInfo = FutureLiveHeaderInfoBinding.bind(layoutInfoView);
    return new FutureLiveHeaderBinding(rootView, ivAlert, tvTitle, tvDate, tvTime, tvFutureLiveHeader, layoutInfo);
  }
}
