/*
 * Inflates or wraps mb_sheet_error_delete_account_subscription and resolves its subscriptions list
 * and its accept and dismiss buttons in the constructor. bind only calls the constructor, and each
 * lookup goes through find, so the first absent id, in the order list, accept, dismiss, aborts
 * construction with its resource name.
 */
package sh;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import com.coliseum.therugbynetwork.R;

/** Typed references to the views of R.layout.mb_sheet_error_delete_account_subscription. */
public final class MbSheetErrorDeleteAccountSubscriptionBinding {
  private final View rootView;

  public final RecyclerView subscriptionsList;

  public final View acceptButton;

  public final View dismissButton;

  private MbSheetErrorDeleteAccountSubscriptionBinding(View rootView) {
    this.rootView = rootView;
    this.subscriptionsList = find(rootView, R.id.subscriptions_list);
    this.acceptButton = find(rootView, R.id.accept_button);
    this.dismissButton = find(rootView, R.id.dismiss_button);
  }

  public View getRoot() {
    return rootView;
  }

  /**
   * attachToParent true requires a non-null parent, since the root is added after inflation.
   */
  public static MbSheetErrorDeleteAccountSubscriptionBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.mb_sheet_error_delete_account_subscription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MbSheetErrorDeleteAccountSubscriptionBinding bind(View rootView) {
    return new MbSheetErrorDeleteAccountSubscriptionBinding(rootView);
  }

  /**
   * subscriptions_list must be a RecyclerView; that cast happens at the assignment in the
   * constructor, not in find.
   */
  private static <T extends View> T find(View rootView, int id) {
    T view = rootView.findViewById(id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
    return view;
  }
}
