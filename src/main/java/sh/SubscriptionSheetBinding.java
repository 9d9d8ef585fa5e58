/*
 * Binds R.layout.subscription_sheet, a LinearLayout root with an image, three texts and a close
 * button. Both inflate overloads end in bind. bind checks the five ids in order inside the
 * labelled block missingId and builds the binding only if all five views were found. Otherwise the
 * NullPointerException names the first one missing.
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
 * Typed references to the views of R.layout.subscription_sheet; an instance exists only if all of them
 * were found.
 */
public final class SubscriptionSheetBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBottomsheetSubscriptionsImage;

  @NonNull
  public final TextView tvSubscriptionsRequired;

  @NonNull
  public final TextView tvUpgradeToPlus;

  @NonNull
  public final TextView tvWebRedirection;

  @NonNull
  public final Button btnClose;

  private SubscriptionSheetBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBottomsheetSubscriptionsImage, @NonNull TextView tvSubscriptionsRequired, @NonNull TextView tvUpgradeToPlus, @NonNull TextView tvWebRedirection, @NonNull Button btnClose) {
    this.rootView = rootView;
    this.ivBottomsheetSubscriptionsImage = ivBottomsheetSubscriptionsImage;
    this.tvSubscriptionsRequired = tvSubscriptionsRequired;
    this.tvUpgradeToPlus = tvUpgradeToPlus;
    this.tvWebRedirection = tvWebRedirection;
    this.btnClose = btnClose;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubscriptionSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, nothing is attached and the root's layout params have no parent to apply to.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubscriptionSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.subscription_sheet, parent, false);
    // Adding after a detached inflate keeps root as the sheet itself rather than parent;
    // attachToParent needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubscriptionSheetBinding bind(@NonNull View rootView) {
    // id follows each lookup in turn. For example, if tv_upgrade_to_plus is missing, the image and
    // the required text were already found, and the break leaves id set to
    // R.id.tv_upgrade_to_plus. The web redirection text and the close button are then never
    // checked.
    int id;
    missingId: {
      id = R.id.iv_bottomsheet_subscriptions_image;
      ImageView ivBottomsheetSubscriptionsImage = rootView.findViewById(id);
      if (ivBottomsheetSubscriptionsImage == null) {
        break missingId;
      }

      id = R.id.tv_subscriptions_required;
      TextView tvSubscriptionsRequired = rootView.findViewById(id);
      if (tvSubscriptionsRequired == null) {
        break missingId;
      }

      id = R.id.tv_upgrade_to_plus;
      TextView tvUpgradeToPlus = rootView.findViewById(id);
      if (tvUpgradeToPlus == null) {
        break missingId;
      }

      id = R.id.tv_web_redirection;
      TextView tvWebRedirection = rootView.findViewById(id);
      if (tvWebRedirection == null) {
        break missingId;
      }

      id = R.id.btn_close;
      Button btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      // Reached only when all five views were found; the cast needs the root to be a LinearLayout.
      return new SubscriptionSheetBinding((LinearLayout) rootView, ivBottomsheetSubscriptionsImage, tvSubscriptionsRequired, tvUpgradeToPlus, tvWebRedirection, btnClose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
