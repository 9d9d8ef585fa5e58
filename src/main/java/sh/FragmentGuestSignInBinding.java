/*
 * Wraps the root of the guest sign-in layout without looking up any child views, so bind can never
 * fail on a missing id. inflate builds the layout, adds it to parent only when asked, and returns
 * the wrapper from bind.
 */
package sh;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.coliseum.therugbynetwork.R;

/** Typed references to the views of R.layout.fragment_guest_sign_in. */
public final class FragmentGuestSignInBinding {
  private final View rootView;

  private FragmentGuestSignInBinding(View rootView) {
    this.rootView = rootView;
  }

  public View getRoot() {
    return rootView;
  }

  public static FragmentGuestSignInBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_guest_sign_in, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentGuestSignInBinding bind(View rootView) {
    return new FragmentGuestSignInBinding(rootView);
  }
}
