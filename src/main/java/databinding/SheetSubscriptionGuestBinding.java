/*
 * Binds the sheet_subscription_guest layout: an image, a title and three buttons. Either inflate
 * creates the layout and hands the root to bind. bind looks up each id in order, stops at the
 * first one that is absent and throws with its resource name; otherwise it returns a binding whose
 * fields are all non-null. The root is kept as a LinearLayout and returned by getRoot.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.coliseum.therugbynetwork.R;

/**
 * Typed references to the views of R.layout.sheet_subscription_guest; an instance exists only if all of them
 * were found.
 */
public final class SheetSubscriptionGuestBinding {
  /**
   * Typed as LinearLayout because bind casts the given root to it before construction.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBottomsheetSubscriptionsImage;

  @NonNull
  public final TextView tvBottomsheetSubscriptionsTitle;

  @NonNull
  public final Button btnBottomsheetSubscriptionsSubscribe;

  @NonNull
  public final Button btnBottomsheetSubscriptionsLogIn;

  @NonNull
  public final Button btnBottomsheetSubscriptionsClose;

  /**
   * Private so that only bind, after every lookup has succeeded, can build an instance.
   */
  private SheetSubscriptionGuestBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBottomsheetSubscriptionsImage, @NonNull TextView tvBottomsheetSubscriptionsTitle, @NonNull Button btnBottomsheetSubscriptionsSubscribe, @NonNull Button btnBottomsheetSubscriptionsLogIn, @NonNull Button btnBottomsheetSubscriptionsClose) {
    this.rootView = rootView;
    this.ivBottomsheetSubscriptionsImage = ivBottomsheetSubscriptionsImage;
    this.tvBottomsheetSubscriptionsTitle = tvBottomsheetSubscriptionsTitle;
    this.btnBottomsheetSubscriptionsSubscribe = btnBottomsheetSubscriptionsSubscribe;
    this.btnBottomsheetSubscriptionsLogIn = btnBottomsheetSubscriptionsLogIn;
    this.btnBottomsheetSubscriptionsClose = btnBottomsheetSubscriptionsClose;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SheetSubscriptionGuestBinding inflate(@NonNull LayoutInflater inflater) {
    // Standalone inflation with no parent and no attaching, so the root gets no layout params from
    // a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SheetSubscriptionGuestBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is fixed to false; attaching, when requested, happens through addView below and
    // needs a non-null parent. The method returns the binding of the inflated root, not of the
    // parent.
    View root = inflater.inflate(R.layout.sheet_subscription_guest, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SheetSubscriptionGuestBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves id on the view that was missing. For
    // example, a layout without the log-in button passes the image, title and subscribe checks and
    // breaks with id set to btn_bottomsheet_subscriptions_log_in.
    missingId: {
      id = R.id.iv_bottomsheet_subscriptions_image;
      ImageView ivBottomsheetSubscriptionsImage = rootView.findViewById(id);
      if (ivBottomsheetSubscriptionsImage == null) {
        break missingId;
      }

      id = R.id.tv_bottomsheet_subscriptions_title;
      TextView tvBottomsheetSubscriptionsTitle = rootView.findViewById(id);
      if (tvBottomsheetSubscriptionsTitle == null) {
        break missingId;
      }

      id = R.id.btn_bottomsheet_subscriptions_subscribe;
      Button btnBottomsheetSubscriptionsSubscribe = rootView.findViewById(id);
      if (btnBottomsheetSubscriptionsSubscribe == null) {
        break missingId;
      }

      id = R.id.btn_bottomsheet_subscriptions_log_in;
      Button btnBottomsheetSubscriptionsLogIn = rootView.findViewById(id);
      if (btnBottomsheetSubscriptionsLogIn == null) {
        break missingId;
      }

      id = R.id.btn_bottomsheet_subscriptions_close;
      Button btnBottomsheetSubscriptionsClose = rootView.findViewById(id);
      if (btnBottomsheetSubscriptionsClose == null) {
        break missingId;
      }

      // The LinearLayout cast throws for any other root type, even when all five views exist.
      return new SheetSubscriptionGuestBinding((LinearLayout) rootView, ivBottomsheetSubscriptionsImage, tvBottomsheetSubscriptionsTitle, btnBottomsheetSubscriptionsSubscribe, btnBottomsheetSubscriptionsLogIn, btnBottomsheetSubscriptionsClose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
