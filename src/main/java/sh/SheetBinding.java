/*
 * Binds R.layout.ppv_disable_sheet, whose root must be a LinearLayout holding the text and the
 * back button. Both inflate overloads go through bind. bind looks up each id in turn inside the
 * labelled block missingId. The first lookup that returns null breaks out with id still set to
 * that view, so the exception after the block names exactly the first missing view.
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
 * Typed references to the views of R.layout.ppv_disable_sheet; an instance exists only if all of them
 * were found.
 */
public final class SheetBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView text;

  @NonNull
  public final Button btnBack;

  private SheetBinding(@NonNull LinearLayout rootView, @NonNull TextView text, @NonNull Button btnBack) {
    this.rootView = rootView;
    this.text = text;
    this.btnBack = btnBack;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SheetBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, nothing is attached and the root's layout params from the file get no parent
    // to apply to.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.ppv_disable_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SheetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ppv_disable_text;
      TextView text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      id = R.id.btn_back;
      Button btnBack = rootView.findViewById(id);
      if (btnBack == null) {
        break missingId;
      }

      // The cast throws ClassCastException when bind is given a root that is not a LinearLayout.
      return new SheetBinding((LinearLayout) rootView, text, btnBack);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
