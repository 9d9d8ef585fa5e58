/*
 * Binds R.layout.subscription_item, a LinearLayout row holding the price text. Both inflate
 * overloads end in bind, which looks up subscription_price inside the labelled block missingId. On
 * null it breaks out and throws a NullPointerException naming that id. Otherwise it casts the root
 * and builds the binding.
 */
package sh;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.coliseum.therugbynetwork.R;

/**
 * Typed references to the views of R.layout.subscription_item; an instance exists only if all of them
 * were found.
 */
public final class SubscriptionItemBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView price;

  private SubscriptionItemBinding(@NonNull LinearLayout rootView, @NonNull TextView price) {
    this.rootView = rootView;
    this.price = price;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubscriptionItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, nothing is attached and the root's layout params have no parent to apply to.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubscriptionItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.subscription_item, parent, false);
    // Adding after a detached inflate keeps root as the row itself; attachToParent needs a
    // non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubscriptionItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.subscription_price;
      TextView price = rootView.findViewById(id);
      if (price == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new SubscriptionItemBinding((LinearLayout) rootView, price);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
