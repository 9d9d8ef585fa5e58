/*
 * Binds the unregistered_sheet layout: a message text and logout, dismiss and close buttons.
 * inflate creates the layout and hands the root to bind. bind looks up each id in turn and throws
 * naming the first one missing; otherwise it builds a binding with all four views and the root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.coliseum.therugbynetwork.R;

/**
 * Typed references to the views of R.layout.unregistered_sheet; an instance exists only if all of them
 * were found.
 */
public final class UnregisteredSheetBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView text;

  @NonNull
  public final Button btnLogout;

  @NonNull
  public final Button btnDismiss;

  @NonNull
  public final Button btnClose;

  /**
   * Private so that instances come only from bind, once all four lookups have succeeded.
   */
  private UnregisteredSheetBinding(@NonNull LinearLayout rootView, @NonNull TextView text, @NonNull Button btnLogout, @NonNull Button btnDismiss, @NonNull Button btnClose) {
    this.rootView = rootView;
    this.text = text;
    this.btnLogout = btnLogout;
    this.btnDismiss = btnDismiss;
    this.btnClose = btnClose;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UnregisteredSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UnregisteredSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // With attachToParent true the parent must be non-null, since addView is called on it; with
    // false the root stays detached, though it still takes layout params from a parent when one is
    // given.
    View root = inflater.inflate(R.layout.unregistered_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UnregisteredSheetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // On a break, id is left at the failing lookup's resource id. For example, a layout lacking
      // btn_dismiss fails after text and btnLogout were found, and the message reports
      // btn_dismiss.
      id = R.id.unregistered_text;
      TextView text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      id = R.id.btn_logout;
      Button btnLogout = rootView.findViewById(id);
      if (btnLogout == null) {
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

      // The root must be a LinearLayout or this cast throws.
      return new UnregisteredSheetBinding((LinearLayout) rootView, text, btnLogout, btnDismiss, btnClose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
