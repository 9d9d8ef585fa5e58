/*
 * Binds the purchase_subscription layout, keeping its FrameLayout root and the loading
 * LinearLayout. inflate creates the layout and hands it to bind. bind uses the same labelled-block
 * pattern as the other bindings even for its single lookup: a null breaks out, and the throw names
 * ll_loading.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.coliseum.therugbynetwork.R;

/**
 * Typed references to the views of R.layout.purchase_subscription; an instance exists only if all of them
 * were found.
 */
public final class PurchaseSubscriptionBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout llLoading;

  private PurchaseSubscriptionBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout llLoading) {
    this.rootView = rootView;
    this.llLoading = llLoading;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PurchaseSubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PurchaseSubscriptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.purchase_subscription, parent, false);
    // The parent only lends layout params; with attachToParent true, it must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PurchaseSubscriptionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ll_loading;
      // Because the local is declared as LinearLayout, a view of another class under ll_loading
      // fails here with ClassCastException.
      LinearLayout llLoading = rootView.findViewById(id);
      if (llLoading == null) {
        break missingId;
      }

      // The root must be a FrameLayout; a root of any other class fails this cast with
      // ClassCastException.
      return new PurchaseSubscriptionBinding((FrameLayout) rootView, llLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
