/*
 * Inflates mb_notifications_sheet and looks up its confirm, cancel and later buttons in the
 * constructor; inflate is the only public way to get an instance.
 */
package sh;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import com.coliseum.therugbynetwork.R;

/** Typed references to the views of R.layout.mb_notifications_sheet, the notifications prompt sheet. */
public final class MbNotificationsSheetBinding {
  private final View rootView;

  public final Button confirmButton;

  public final Button cancelButton;

  public final Button laterButton;

  /**
   * Each lookup is stored as returned, so a button whose id is not in the inflated tree is left
   * null rather than causing an exception.
   */
  private MbNotificationsSheetBinding(View rootView) {
    this.rootView = rootView;
    this.confirmButton = rootView.findViewById(R.id.confirm_button);
    this.cancelButton = rootView.findViewById(R.id.cancel_button);
    this.laterButton = rootView.findViewById(R.id.later_button);
  }

  public View getRoot() {
    return rootView;
  }

  /**
   * attachToParent true needs a non-null parent, because the root is added after inflation.
   */
  public static MbNotificationsSheetBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mb_notifications_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new MbNotificationsSheetBinding(root);
  }
}
