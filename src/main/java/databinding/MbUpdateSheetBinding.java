/*
 * Binds the update sheet by inflating mb_update_sheet and keeping its root and its update button.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.coliseum.therugbynetwork.R;

/** The views of R.layout.mb_update_sheet. */
public final class MbUpdateSheetBinding {
  private final LinearLayout rootView;

  public final Button updateButton;

  private MbUpdateSheetBinding(LinearLayout rootView, Button updateButton) {
    this.rootView = rootView;
    this.updateButton = updateButton;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static MbUpdateSheetBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Here the attach flag goes straight to the inflater, which attaches the view itself instead
    // of through a later addView.
    View root = inflater.inflate(R.layout.mb_update_sheet, parent, attachToParent);
    // No bind(View) exists, so instances come only from this inflate.
    return new MbUpdateSheetBinding((LinearLayout) root, root.findViewById(R.id.update_button));
  }
}
