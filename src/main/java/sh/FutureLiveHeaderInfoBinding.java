/*
 * Holds a typed reference to the tv_info label. bind takes a view and throws if no tv_info lies
 * below it; FutureLiveHeaderBinding calls it with the view it found under layout_info. The inflate
 * methods build future_live_header and bind its root, so tv_info may be found anywhere in that
 * tree.
 */
package sh;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.coliseum.therugbynetwork.R;

/**
 * Typed references to the info block of R.layout.future_live_header.
 */
public final class FutureLiveHeaderInfoBinding {
  private final View rootView;

  public final TextView tvInfo;

  private FutureLiveHeaderInfoBinding(View rootView, TextView tvInfo) {
    this.rootView = rootView;
    this.tvInfo = tvInfo;
  }

  public View getRoot() {
    return rootView;
  }

  public static FutureLiveHeaderInfoBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FutureLiveHeaderInfoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.future_live_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FutureLiveHeaderInfoBinding bind(View rootView) {
    TextView tvInfo = rootView.findViewById(R.id.tv_info);
    if (tvInfo == null) {
      throw new NullPointerException("Missing required view in future_live_header");
    }
    return new FutureLiveHeaderInfoBinding(rootView, tvInfo);
  }
}
