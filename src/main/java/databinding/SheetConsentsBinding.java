/*
 * Binds the sheet_consents layout: the legal-conditions WebView, a loading view wrapped in a
 * holder, the consents container with its select-all row and checkbox, the consents list and the
 * submit button. bind only runs the constructor, which looks up each view through find. find
 * throws naming the first missing id, so a built instance has every reference set.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import androidx.recyclerview.widget.RecyclerView;
import com.coliseum.therugbynetwork.R;

/**
 * Typed references to the views of R.layout.sheet_consents: the legal conditions, the loading
 * view, and the consents block (select-all row, list, submit button) shown once the page loads.
 */
public final class SheetConsentsBinding {
  private final View rootView;

  public final WebView legalConditions;

  /**
   * A holder around loading_view rather than the view itself, so callers reach the view as
   * loadingView.loadingView.
   */
  public final LoadingView loadingView;

  public final View llConsents;

  public final View llSelectAll;

  public final CheckBox cbSelectAll;

  public final RecyclerView rvConsents;

  public final Button btnSubmit;

  private SheetConsentsBinding(View rootView) {
    this.rootView = rootView;
    this.legalConditions = find(rootView, R.id.legal_conditions);
    this.loadingView = new LoadingView(find(rootView, R.id.loading_view));
    this.llConsents = find(rootView, R.id.ll_consents);
    this.llSelectAll = find(rootView, R.id.ll_select_all);
    this.cbSelectAll = find(rootView, R.id.cb_select_all);
    this.rvConsents = find(rootView, R.id.rv_consents);
    this.btnSubmit = find(rootView, R.id.btn_submit);
  }

  public View getRoot() {
    return rootView;
  }

  /**
   * The only inflate here; a true attachToParent needs a non-null parent because addView is called
   * on it, and the returned binding is always for the inflated root.
   */
  public static SheetConsentsBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.sheet_consents, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SheetConsentsBinding bind(View rootView) {
    return new SheetConsentsBinding(rootView);
  }

  /**
   * Generic so each field's declared type picks the cast; a view of another type fails with a
   * ClassCastException in the constructor.
   */
  private static <T extends View> T find(View rootView, int id) {
    T view = rootView.findViewById(id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
    return view;
  }

  public static final class LoadingView {
    public final View loadingView;

    LoadingView(View loadingView) {
      this.loadingView = loadingView;
    }
  }
}
