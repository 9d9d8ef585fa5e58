/*
 * Binds R.layout.sheet_registration, a LinearLayout root holding two images, two texts and the
 * register and login buttons. Both inflate overloads end in bind. bind checks the six ids in a
 * fixed order inside the labelled block missingId and builds the binding only when all six views
 * were found.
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
 * Typed references to the views of R.layout.sheet_registration; an instance exists only if all of them
 * were found.
 */
public final class SheetRegistrationBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBottomsheetSubscriptionsClose;

  @NonNull
  public final ImageView ivBottomsheetSubscriptionsImage;

  @NonNull
  public final TextView tvBottomsheetSubscriptionsTitle;

  @NonNull
  public final TextView tvBottomsheetSubscriptionsButton;

  @NonNull
  public final Button btnBottomsheetSubscriptionsRegister;

  @NonNull
  public final Button btnBottomsheetSubscriptionsLogin;

  private SheetRegistrationBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBottomsheetSubscriptionsClose, @NonNull ImageView ivBottomsheetSubscriptionsImage, @NonNull TextView tvBottomsheetSubscriptionsTitle, @NonNull TextView tvBottomsheetSubscriptionsButton, @NonNull Button btnBottomsheetSubscriptionsRegister, @NonNull Button btnBottomsheetSubscriptionsLogin) {
    this.rootView = rootView;
    this.ivBottomsheetSubscriptionsClose = ivBottomsheetSubscriptionsClose;
    this.ivBottomsheetSubscriptionsImage = ivBottomsheetSubscriptionsImage;
    this.tvBottomsheetSubscriptionsTitle = tvBottomsheetSubscriptionsTitle;
    this.tvBottomsheetSubscriptionsButton = tvBottomsheetSubscriptionsButton;
    this.btnBottomsheetSubscriptionsRegister = btnBottomsheetSubscriptionsRegister;
    this.btnBottomsheetSubscriptionsLogin = btnBottomsheetSubscriptionsLogin;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SheetRegistrationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, nothing is attached and the root's layout params have no parent to apply to.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SheetRegistrationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.sheet_registration, parent, false);
    // Inflating detached and adding afterwards keeps root as the layout's own view rather than
    // parent; attachToParent needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SheetRegistrationBinding bind(@NonNull View rootView) {
    // id always holds the id being checked. After a break it is therefore the id of the first
    // missing view, and later views are not checked at all. For example, if both the image and the
    // login button are missing, the message names only iv_bottomsheet_subscriptions_image.
    int id;
    missingId: {
      id = R.id.iv_bottomsheet_subscriptions_close;
      ImageView ivBottomsheetSubscriptionsClose = rootView.findViewById(id);
      if (ivBottomsheetSubscriptionsClose == null) {
        break missingId;
      }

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

      id = R.id.tv_bottomsheet_subscriptions_button;
      TextView tvBottomsheetSubscriptionsButton = rootView.findViewById(id);
      if (tvBottomsheetSubscriptionsButton == null) {
        break missingId;
      }

      id = R.id.btn_bottomsheet_subscriptions_register;
      Button btnBottomsheetSubscriptionsRegister = rootView.findViewById(id);
      if (btnBottomsheetSubscriptionsRegister == null) {
        break missingId;
      }

      id = R.id.btn_bottomsheet_subscriptions_login;
      Button btnBottomsheetSubscriptionsLogin = rootView.findViewById(id);
      if (btnBottomsheetSubscriptionsLogin == null) {
        break missingId;
      }

      // Reached only when all six lookups found their views. The cast needs the root to be a
      // LinearLayout, otherwise it throws ClassCastException.
      return new SheetRegistrationBinding((LinearLayout) rootView, ivBottomsheetSubscriptionsClose, ivBottomsheetSubscriptionsImage, tvBottomsheetSubscriptionsTitle, tvBottomsheetSubscriptionsButton, btnBottomsheetSubscriptionsRegister, btnBottomsheetSubscriptionsLogin);
    }
    // getResourceName turns the int id back into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
