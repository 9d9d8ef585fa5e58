/*
 * Holds a typed reference to the ok button of the account-deleted layout. inflate builds the
 * layout from the resource, adds it to parent only when asked, and passes the root to bind. The
 * constructor finds the button through find, which throws with the id's resource name if the
 * button is absent.
 */
package sh;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.coliseum.therugbynetwork.R;

/** Typed references to the views of R.layout.fragment_delete_account_ok. */
public final class FragmentDeleteAccountOkBinding {
  private final View rootView;

  public final View okButton;

  private FragmentDeleteAccountOkBinding(View rootView) {
    this.rootView = rootView;
    this.okButton = find(rootView, R.id.ok_button);
  }

  public View getRoot() {
    return rootView;
  }

  public static FragmentDeleteAccountOkBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // With attachToParent true, parent must be non-null or addView fails.
    View root = inflater.inflate(R.layout.fragment_delete_account_ok, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentDeleteAccountOkBinding bind(View rootView) {
    return new FragmentDeleteAccountOkBinding(rootView);
  }

  private static <T extends View> T find(View rootView, int id) {
    T view = rootView.findViewById(id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
    return view;
  }
}
