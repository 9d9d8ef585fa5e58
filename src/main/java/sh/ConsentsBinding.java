/*
 * Keeps the views of the consents layout as typed fields, so callers need no repeated lookups.
 * Callers get an instance from inflate, which builds the layout and may attach it, or from bind on
 * a root that is already inflated. Both paths end in the private constructor, which looks up every
 * view through find. A missing view stops construction with an exception, so every field of a
 * built instance is non-null.
 */
package sh;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import androidx.recyclerview.widget.RecyclerView;
import com.coliseum.therugbynetwork.R;

/** Typed references to the views of R.layout.consents: the consents list, the delete button and the two loading views. */
public final class ConsentsBinding {
  private final View rootView;

  public final Loading loading;

  public final RecyclerView rvConsents;

  public final Button btnDeleteAccount;

  public final LlDeleteAccount llDeleteAccount;

  private ConsentsBinding(View rootView) {
    this.rootView = rootView;
    // The loading and delete_loading views are each wrapped in a small holder type instead of
    // being exposed directly; if any lookup here fails, the constructor aborts.
    this.loading = new Loading(find(rootView, R.id.loading));
    this.rvConsents = find(rootView, R.id.rv_consents);
    this.btnDeleteAccount = find(rootView, R.id.btn_delete_account);
    this.llDeleteAccount = new LlDeleteAccount(find(rootView, R.id.delete_loading));
  }

  public View getRoot() {
    return rootView;
  }

  public static ConsentsBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed only so the inflater can create the root's layout parameters from it.
    // Attaching is done by hand below, and with attachToParent true a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.consents, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ConsentsBinding bind(View rootView) {
    return new ConsentsBinding(rootView);
  }

  private static <T extends View> T find(View rootView, int id) {
    T view = rootView.findViewById(id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
    return view;
  }

  public static final class Loading {
    private final View root;

    Loading(View root) {
      this.root = root;
    }

    public View getRoot() {
      return root;
    }
  }

  public static final class LlDeleteAccount {
    public final View deleteLoading;

    LlDeleteAccount(View deleteLoading) {
      this.deleteLoading = deleteLoading;
    }
  }
}
