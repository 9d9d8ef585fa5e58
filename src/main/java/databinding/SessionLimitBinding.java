/*
 * Binds the session_limit layout's message text and dismiss button. inflate creates the layout and
 * hands the root to bind. bind looks the views up one by one and builds the binding only when all
 * are found; otherwise it throws, naming the first missing id.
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
 * Typed references to the views of R.layout.session_limit; an instance exists only if all of them
 * were found.
 */
public final class SessionLimitBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView text;

  @NonNull
  public final Button btnDismiss;

  private SessionLimitBinding(@NonNull LinearLayout rootView, @NonNull TextView text, @NonNull Button btnDismiss) {
    this.rootView = rootView;
    this.text = text;
    this.btnDismiss = btnDismiss;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SessionLimitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SessionLimitBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.session_limit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SessionLimitBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block is left at the first missing view, and id still holds that view's
    // resource id, which the code after the block turns into a name for the message.
    missingId: {
      id = R.id.session_limit_text;
      TextView text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      id = R.id.btn_dismiss;
      Button btnDismiss = rootView.findViewById(id);
      if (btnDismiss == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other root type throws a
      // ClassCastException here even when both views exist.
      return new SessionLimitBinding((LinearLayout) rootView, text, btnDismiss);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
