/*
 * Inflates or wraps mb_sheet_time_out_error and exposes its title and its cancel and accept
 * buttons. All paths end in bind, which checks time_out_title, cancel_button and accept_button in
 * that order and throws before any binding exists if one is absent.
 */
package sh;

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
 * Typed references to the views of R.layout.mb_sheet_time_out_error; an instance exists only if all of them
 * were found.
 */
public final class MbSheetTimeOutErrorBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button acceptButton;

  private MbSheetTimeOutErrorBinding(@NonNull LinearLayout rootView, @NonNull TextView title, @NonNull Button cancelButton, @NonNull Button acceptButton) {
    this.rootView = rootView;
    this.title = title;
    this.cancelButton = cancelButton;
    this.acceptButton = acceptButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MbSheetTimeOutErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MbSheetTimeOutErrorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // inflate passes false so the parent only supplies layout params; with attachToParent true the
    // root is added afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.mb_sheet_time_out_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MbSheetTimeOutErrorBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves id on the failing view; a layout
    // without accept_button yields a message naming that id's resource, after title and cancel
    // were found.
    missingId: {
      id = R.id.time_out_title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      Button cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.accept_button;
      Button acceptButton = rootView.findViewById(id);
      if (acceptButton == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, which throws ClassCastException for any other root type.
      return new MbSheetTimeOutErrorBinding((LinearLayout) rootView, title, cancelButton, acceptButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
