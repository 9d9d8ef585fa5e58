/*
 * Holds typed references to the cancel, confirm and alternative confirm views of the
 * delete-account confirmation layout. inflate builds the layout, attaches it only when asked and
 * passes the root to bind, which hands it to the constructor. The constructor looks up all three
 * views through find, which throws if any is absent, so a built instance never holds a null view.
 */
package sh;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.coliseum.therugbynetwork.R;

/** Typed references to the views of R.layout.fragment_confirm_delete_account. */
public final class FragmentConfirmDeleteAccountBinding {
  private final View rootView;

  public final View cancelButton;

  public final View confirmButton;

  public final View confirmAltButton;

  private FragmentConfirmDeleteAccountBinding(View rootView) {
    this.rootView = rootView;
    this.cancelButton = find(rootView, R.id.cancel_button);
    this.confirmButton = find(rootView, R.id.confirm_button);
    this.confirmAltButton = find(rootView, R.id.confirm_alt_button);
  }

  public View getRoot() {
    return rootView;
  }

  public static FragmentConfirmDeleteAccountBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_confirm_delete_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentConfirmDeleteAccountBinding bind(View rootView) {
    return new FragmentConfirmDeleteAccountBinding(rootView);
  }

  /**
   * The exception message carries the id's resource name, so a missing view can be traced to its
   * entry in the layout.
   */
  private static <T extends View> T find(View rootView, int id) {
    T view = rootView.findViewById(id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
    return view;
  }
}
