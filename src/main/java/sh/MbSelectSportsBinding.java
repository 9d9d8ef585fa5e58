/*
 * Inflates or wraps mb_select_sports and resolves six views into nested holder objects that mirror
 * its header and content sections. Every lookup goes through find, so the constructor throws on
 * the first absent id, in the order progress, skip_button, continue_button, rv_countries,
 * empty_container, loading_view, and no partly filled binding is returned.
 */
package sh;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import com.coliseum.therugbynetwork.R;

/**
 * Typed references to the views of R.layout.mb_select_sports: the header (progress, skip), the
 * content (sports list, empty state, continue button) and the loading view.
 */
public final class MbSelectSportsBinding {
  private final View rootView;

  public final Header header;

  public final SportsContent sportsContent;

  public final View loadingView;

  private MbSelectSportsBinding(View rootView) {
    this.rootView = rootView;
    this.header = new Header(find(rootView, R.id.progress), find(rootView, R.id.skip_button));
    // The continue button is wrapped in Root, so callers reach it as
    // sportsContent.continueButton.getRoot().
    this.sportsContent = new SportsContent(new Root(find(rootView, R.id.continue_button)),
        find(rootView, R.id.rv_countries), new EmptyState(find(rootView, R.id.empty_container)));
    this.loadingView = find(rootView, R.id.loading_view);
  }

  public View getRoot() {
    return rootView;
  }

  public static MbSelectSportsBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.mb_select_sports, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MbSelectSportsBinding bind(View rootView) {
    return new MbSelectSportsBinding(rootView);
  }

  /**
   * T is inferred from the assignment target, so a view of the wrong class fails with
   * ClassCastException at the caller, not inside find; the exception message carries the resource
   * name of id.
   */
  private static <T extends View> T find(View rootView, int id) {
    T view = rootView.findViewById(id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
    return view;
  }

  /**
   * Header, SportsContent and EmptyState are plain holders with final fields, filled once by the
   * outer constructor.
   */
  public static final class Header {
    public final View progress;

    public final View skipButton;

    Header(View progress, View skipButton) {
      this.progress = progress;
      this.skipButton = skipButton;
    }
  }

  public static final class SportsContent {
    public final Root continueButton;

    public final RecyclerView rvCountries;

    public final EmptyState emptyState;

    SportsContent(Root continueButton, RecyclerView rvCountries, EmptyState emptyState) {
      this.continueButton = continueButton;
      this.rvCountries = rvCountries;
      this.emptyState = emptyState;
    }
  }

  public static final class EmptyState {
    public final View emptyContainer;

    EmptyState(View emptyContainer) {
      this.emptyContainer = emptyContainer;
    }
  }

  /**
   * Root only holds a view and hands it back through getRoot.
   */
  public static final class Root {
    private final View root;

    Root(View root) {
      this.root = root;
    }

    public View getRoot() {
      return root;
    }
  }
}
