/*
 * Binds R.layout.select_country. Both inflate and bind end in the constructor, which uses find to
 * look up the countries list, the search field and the empty-state container, then wraps the
 * container in EmptyState. A missing id makes construction fail with a NullPointerException naming
 * that resource.
 */
package sh;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import com.coliseum.therugbynetwork.R;

/** Typed references to the views of R.layout.select_country: the search field, the countries and the overlay. */
public final class SelectCountryBinding {
  private final View rootView;

  public final RecyclerView countriesList;

  public final EditText searchInput;

  public final EmptyState emptyState;

  private SelectCountryBinding(View rootView) {
    this.rootView = rootView;
    this.countriesList = find(rootView, R.id.countries_list);
    this.searchInput = find(rootView, R.id.search_input);
    this.emptyState = new EmptyState(find(rootView, R.id.empty_state_container));
  }

  public View getRoot() {
    return rootView;
  }

  public static SelectCountryBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating detached and adding to parent afterwards keeps root as the layout's own view
    // rather than parent; attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.select_country, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SelectCountryBinding bind(View rootView) {
    return new SelectCountryBinding(rootView);
  }

  private static <T extends View> T find(View rootView, int id) {
    T view = rootView.findViewById(id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
    return view;
  }

  /**
   * Holds only the container; no views inside it are looked up.
   */
  public static final class EmptyState {
    public final View emptyStateContainer;

    EmptyState(View emptyStateContainer) {
      this.emptyStateContainer = emptyStateContainer;
    }
  }
}
