/*
 * Binds the PPV tag by inflating mb_ppv_tag and resolving its purchased label, container, text and
 * currency view in the private constructor, which inflate calls directly.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.coliseum.therugbynetwork.R;

/** Typed references to the views of R.layout.mb_ppv_tag: the PPV label, purchased mark and price. */
public final class MbPPVTagBinding {
  private final View rootView;

  public final View labelPurchased;

  public final View llPurchased;

  public final View tvPurchased;

  public final TextView tvCurrency;

  private MbPPVTagBinding(View rootView) {
    this.rootView = rootView;
    // Each field keeps what findViewById returns for its id, and the four lookups do not depend on
    // each other.
    this.labelPurchased = rootView.findViewById(R.id.label_purchased);
    this.llPurchased = rootView.findViewById(R.id.ll_purchased);
    this.tvPurchased = rootView.findViewById(R.id.tv_purchased);
    this.tvCurrency = rootView.findViewById(R.id.tv_currency);
  }

  public View getRoot() {
    return rootView;
  }

  public static MbPPVTagBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The view is attached by hand only when attachToParent is true, so parent may be null
    // otherwise.
    View root = inflater.inflate(R.layout.mb_ppv_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new MbPPVTagBinding(root);
  }
}
