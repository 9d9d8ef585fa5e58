/*
 * Wraps the root of R.layout.subscription and looks up no views inside it, so bind accepts any
 * view. inflate inflates detached and adds the root to parent only when attachToParent is true,
 * which then needs a non-null parent.
 */
package sh;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.coliseum.therugbynetwork.R;

/** Typed references to the views of R.layout.subscription. */
public final class SubscriptionBinding {
  private final View rootView;

  private SubscriptionBinding(View rootView) {
    this.rootView = rootView;
  }

  public View getRoot() {
    return rootView;
  }

  public static SubscriptionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.subscription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SubscriptionBinding bind(View rootView) {
    return new SubscriptionBinding(rootView);
  }
}
