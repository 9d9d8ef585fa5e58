/*
 * Looks up the explore screen's views once and keeps them in typed fields, with the loading view
 * and the toolbar pair grouped in nested holder classes. inflate creates the layout and hands it
 * to bind, which runs the constructor. Every lookup goes through find, so the first missing view
 * stops binding and its resource name appears in the message.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.appcompat.widget.Toolbar;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.recyclerview.widget.RecyclerView;
import com.coliseum.therugbynetwork.R;

/**
 * Typed references to the views of R.layout.fragment_explore, the explore screen: the sections
 * list and its block, the loading view, the toolbar with the cast button and the overlay.
 */
public final class FragmentExploreBinding {
  private final View rootView;

  public final View overlayView;

  public final LoadingView loadingView;

  public final RecyclerView sportsRecycler;

  public final LinearLayout llSportsContainer;

  public final ToolbarLayout toolbarLayout;

  private FragmentExploreBinding(View rootView) {
    this.rootView = rootView;
    this.overlayView = find(rootView, R.id.overlay_view);
    // The view is wrapped in LoadingView, so callers reach it as loadingView.loadingView.
    this.loadingView = new LoadingView(find(rootView, R.id.loading_view));
    this.sportsRecycler = find(rootView, R.id.sports_recycler);
    this.llSportsContainer = find(rootView, R.id.ll_sports_container);
    // Java evaluates arguments left to right, so a missing toolbar is reported before a missing
    // toolbar_chromecast is searched.
    this.toolbarLayout = new ToolbarLayout(find(rootView, R.id.toolbar), find(rootView, R.id.toolbar_chromecast));
  }

  public View getRoot() {
    return rootView;
  }

  public static FragmentExploreBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_explore, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentExploreBinding bind(View rootView) {
    return new FragmentExploreBinding(rootView);
  }

  private static <T extends View> T find(View rootView, int id) {
    // T is inferred from the receiving field or parameter. A view of the wrong class therefore
    // fails with ClassCastException where the result is assigned, not inside this method.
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

  public static final class ToolbarLayout {
    public final Toolbar toolbar;

    public final MediaRouteButton toolbarChromecast;

    ToolbarLayout(Toolbar toolbar, MediaRouteButton toolbarChromecast) {
      this.toolbar = toolbar;
      this.toolbarChromecast = toolbarChromecast;
    }
  }
}
