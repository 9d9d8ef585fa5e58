/*
 * Inflates or wraps mb_product_purchase, whose root must be a FrameLayout, and exposes its single
 * LinearLayout with id main after checking that it exists; both inflate overloads end in bind.
 */
package sh;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.coliseum.therugbynetwork.R;

/**
 * Typed references to the views of R.layout.mb_product_purchase; an instance exists only if all of them
 * were found.
 */
public final class MbProductPurchaseBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout main;

  private MbProductPurchaseBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout main) {
    this.rootView = rootView;
    this.main = main;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MbProductPurchaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MbProductPurchaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false and then calling addView lets the parent supply layout params while the
    // binding is built; attachToParent true with a null parent throws.
    View root = inflater.inflate(R.layout.mb_product_purchase, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MbProductPurchaseBinding bind(@NonNull View rootView) {
    int id;
    // With only one lookup, a break can only leave id equal to R.id.main, and getResourceName
    // turns that into the package:id/main form used in the message.
    missingId: {
      id = R.id.main;
      LinearLayout main = rootView.findViewById(id);
      if (main == null) {
        break missingId;
      }

      return new MbProductPurchaseBinding((FrameLayout) rootView, main);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
