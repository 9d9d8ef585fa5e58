/*
 * Holds typed references to the schedules layout's views, with the loading view and the toolbar
 * pair wrapped in small holder classes. inflate creates the layout and hands the root to bind,
 * which only runs the constructor. The constructor fetches each view through find, which throws on
 * the first missing id and names it, so a built instance has every reference set.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.recyclerview.widget.RecyclerView;

import com.coliseum.therugbynetwork.R;

/**
 * Typed references to the views of R.layout.schedules: the toolbar with the cast button, the date
 * header, the schedule list, its empty and loading views.
 */
public final class SchedulesBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final RecyclerView schedulesRv;

  @NonNull
  public final LoadingLayout layoutMobileSchedulesLoadinView;

  @NonNull
  public final TextView dateText;

  /**
   * Groups toolbar and toolbar_chromecast; both are found under this binding's root, not under the
   * toolbar itself.
   */
  @NonNull
  public final ToolbarLayout toolbarLayout;

  @NonNull
  public final View emptyView;

  @NonNull
  public final View headerBar;

  private SchedulesBinding(@NonNull View rootView) {
    this.rootView = rootView;
    // Lookups run in this order, so if several ids are missing, the first one in this sequence is
    // the one reported.
    this.schedulesRv = find(rootView, R.id.schedules_rv);
    this.layoutMobileSchedulesLoadinView = new LoadingLayout(find(rootView, R.id.loading_view));
    this.dateText = find(rootView, R.id.date_text);
    this.toolbarLayout = new ToolbarLayout(find(rootView, R.id.toolbar), find(rootView, R.id.toolbar_chromecast));
    this.emptyView = find(rootView, R.id.empty_view);
    this.headerBar = find(rootView, R.id.header_bar);
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SchedulesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // There is no parent-less overload, so pass null with false to inflate standalone; a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.schedules, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SchedulesBinding bind(@NonNull View rootView) {
    return new SchedulesBinding(rootView);
  }

  /**
   * Generic so the target type comes from the field being assigned; a view of the wrong type fails
   * with a ClassCastException at that assignment.
   */
  private static <T extends View> T find(View rootView, int id) {
    T view = rootView.findViewById(id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
    return view;
  }

  public static final class LoadingLayout {
    @NonNull
    public final View loadingView;

    LoadingLayout(@NonNull View loadingView) {
      this.loadingView = loadingView;
    }
  }

  public static final class ToolbarLayout {
    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final MediaRouteButton toolbarChromecast;

    ToolbarLayout(@NonNull Toolbar toolbar, @NonNull MediaRouteButton toolbarChromecast) {
      this.toolbar = toolbar;
      this.toolbarChromecast = toolbarChromecast;
    }
  }
}
