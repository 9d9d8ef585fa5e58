/*
 * Inflates or wraps mb_subscription_purchase_sheet and exposes the sheet's image, its text, and
 * its subscribe and close buttons. Both inflate overloads funnel into bind, the only place an
 * instance is built, and bind checks all four views before calling the constructor, so the fields
 * are never null. The root view must be a LinearLayout.
 */
package sh;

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
 * Typed references to the views of R.layout.mb_subscription_purchase_sheet; an instance exists only if all of them
 * were found.
 */
public final class MbSubscriptionPurchaseSheetBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBottomsheetSubscriptionsImage;

  @NonNull
  public final TextView tvBottomsheetSubscriptionsText;

  @NonNull
  public final Button btnBottomsheetSubscriptionsSubscribe;

  @NonNull
  public final Button btnBottomsheetSubscriptionsClose;

  private MbSubscriptionPurchaseSheetBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBottomsheetSubscriptionsImage, @NonNull TextView tvBottomsheetSubscriptionsText, @NonNull Button btnBottomsheetSubscriptionsSubscribe, @NonNull Button btnBottomsheetSubscriptionsClose) {
    this.rootView = rootView;
    this.ivBottomsheetSubscriptionsImage = ivBottomsheetSubscriptionsImage;
    this.tvBottomsheetSubscriptionsText = tvBottomsheetSubscriptionsText;
    this.btnBottomsheetSubscriptionsSubscribe = btnBottomsheetSubscriptionsSubscribe;
    this.btnBottomsheetSubscriptionsClose = btnBottomsheetSubscriptionsClose;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The one-argument form inflates with no parent, so the root gets no layout params from a
   * container and is not attached.
   */
  @NonNull
  public static MbSubscriptionPurchaseSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MbSubscriptionPurchaseSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only shapes layout params here; the root is added below, and attachToParent true
    // with a null parent throws there.
    View root = inflater.inflate(R.layout.mb_subscription_purchase_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MbSubscriptionPurchaseSheetBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the last id searched, in the order image, text, subscribe, close; breaking
    // out on the first null sends it to getResourceName, so a layout lacking only the close button
    // gets a message naming btn_bottomsheet_subscriptions_close's resource.
    missingId: {
      id = R.id.iv_bottomsheet_subscriptions_image;
      ImageView ivBottomsheetSubscriptionsImage = rootView.findViewById(id);
      if (ivBottomsheetSubscriptionsImage == null) {
        break missingId;
      }

      id = R.id.tv_bottomsheet_subscriptions_text;
      TextView tvBottomsheetSubscriptionsText = rootView.findViewById(id);
      if (tvBottomsheetSubscriptionsText == null) {
        break missingId;
      }

      id = R.id.btn_bottomsheet_subscriptions_subscribe;
      Button btnBottomsheetSubscriptionsSubscribe = rootView.findViewById(id);
      if (btnBottomsheetSubscriptionsSubscribe == null) {
        break missingId;
      }

      id = R.id.btn_bottomsheet_subscriptions_close;
      Button btnBottomsheetSubscriptionsClose = rootView.findViewById(id);
      if (btnBottomsheetSubscriptionsClose == null) {
        break missingId;
      }

      // The constructor receives the root cast to LinearLayout, which throws ClassCastException
      // for any other root class.
      return new MbSubscriptionPurchaseSheetBinding((LinearLayout) rootView, ivBottomsheetSubscriptionsImage, tvBottomsheetSubscriptionsText, btnBottomsheetSubscriptionsSubscribe, btnBottomsheetSubscriptionsClose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
