/*
 * Binds the plan picker: inflate creates mb_select_plan, and bind resolves the products list, the
 * continue button and the back button in that order. A labelled block lets any failed lookup break
 * out with id still naming that view, so one throw after the block reports it. A successful bind
 * returns from inside the block.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.coliseum.therugbynetwork.R;

/**
 * Typed references to the views of R.layout.mb_select_plan; an instance exists only if all of them
 * were found.
 */
public final class MbSelectPlanBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvProducts;

  @NonNull
  public final Button btnContinue;

  @NonNull
  public final Button btnBack;

  private MbSelectPlanBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvProducts, @NonNull Button btnContinue, @NonNull Button btnBack) {
    this.rootView = rootView;
    this.rvProducts = rvProducts;
    this.btnContinue = btnContinue;
    this.btnBack = btnBack;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MbSelectPlanBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MbSelectPlanBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.mb_select_plan, parent, false);
    if (attachToParent) {
      // Only reached when attachToParent is true, and then parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MbSelectPlanBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rv_products;
      RecyclerView rvProducts = rootView.findViewById(id);
      if (rvProducts == null) {
        break missingId;
      }

      // If btn_continue is missing, binding stops here: id holds btn_continue, rv_products has
      // already been found, and btn_back is never searched.
      id = R.id.btn_continue;
      Button btnContinue = rootView.findViewById(id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.btn_back;
      Button btnBack = rootView.findViewById(id);
      if (btnBack == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all three views are found.
      return new MbSelectPlanBinding((LinearLayout) rootView, rvProducts, btnContinue, btnBack);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
