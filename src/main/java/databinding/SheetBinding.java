/*
 * Binds the sheet layout's image, title, description and three buttons. inflate creates the layout
 * and passes its root to bind. bind checks each id in turn and returns a binding only when all six
 * are present, so every public field of an instance is non-null.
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
 * Typed references to the views of R.layout.sheet; an instance exists only if all of them
 * were found.
 */
public final class SheetBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final TextView textDescription;

  @NonNull
  public final Button btnManageSubscription;

  @NonNull
  public final Button btnDismiss;

  @NonNull
  public final Button btnClose;

  /**
   * Private so that instances come only from bind, after all six lookups have succeeded.
   */
  private SheetBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageView, @NonNull TextView textTitle, @NonNull TextView textDescription, @NonNull Button btnManageSubscription, @NonNull Button btnDismiss, @NonNull Button btnClose) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.textTitle = textTitle;
    this.textDescription = textDescription;
    this.btnManageSubscription = btnManageSubscription;
    this.btnDismiss = btnDismiss;
    this.btnClose = btnClose;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false even with a parent, so the parent only lends layout params; the
    // explicit addView does the attaching, only when asked, and then needs a non-null parent.
    View root = inflater.inflate(R.layout.sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SheetBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so on a break it names the view that failed. For
    // example, if text_description is absent, image_view and text_title were found and the message
    // names text_description.
    missingId: {
      id = R.id.image_view;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = rootView.findViewById(id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.text_description;
      TextView textDescription = rootView.findViewById(id);
      if (textDescription == null) {
        break missingId;
      }

      id = R.id.btn_manage_subscription;
      Button btnManageSubscription = rootView.findViewById(id);
      if (btnManageSubscription == null) {
        break missingId;
      }

      id = R.id.btn_dismiss;
      Button btnDismiss = rootView.findViewById(id);
      if (btnDismiss == null) {
        break missingId;
      }

      id = R.id.btn_close;
      Button btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws, even when all six views were found.
      return new SheetBinding((LinearLayout) rootView, imageView, textTitle, textDescription, btnManageSubscription, btnDismiss, btnClose);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
