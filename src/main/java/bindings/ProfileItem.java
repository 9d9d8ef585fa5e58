/*
 * Inflates or wraps the container screen's layout and looks up every view at once. As a result, a
 * missing id fails when the binding is made, not later when a view is used. Related views are
 * grouped into nested holders: the loading view; the toolbar with its cast button; and the empty
 * state, with its header image and text.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.recyclerview.widget.RecyclerView;
import com.coliseum.therugbynetwork.R;

/**
 * Typed references to the views of R.layout.profile_item, the container screen: its two lists
 * (rows and paged videos), the loading view, the toolbar with the cast button, the empty state
 * and the front container.
 */
public final class ProfileItem {
  private final View rootView;

  public final RecyclerView rvSchedules;

  public final RecyclerView rvPagination;

  public final LoadingLayout loadingLayout;

  public final ToolbarLayout toolbarLayout;

  public final ContainerEmptyView containerEmptyView;

  public final View frontContainer;

  /**
   * Every find runs here, so one missing view throws before any field can be read.
   */
  private ProfileItem(View rootView) {
    this.rootView = rootView;
    this.rvSchedules = find(rootView, R.id.rv_schedules);
    this.rvPagination = find(rootView, R.id.rv_pagination);
    this.loadingLayout = new LoadingLayout(find(rootView, R.id.loading_view));
    this.toolbarLayout = new ToolbarLayout(find(rootView, R.id.toolbar), find(rootView, R.id.toolbar_chromecast));
    this.containerEmptyView = new ContainerEmptyView(find(rootView, R.id.container_empty_view),
        new HeaderImage(find(rootView, R.id.header_image), find(rootView, R.id.header_image_text)));
    this.frontContainer = find(rootView, R.id.front_container);
  }

  public View getRoot() {
    return rootView;
  }

  public static ProfileItem inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and then added by hand. That way the binding always wraps
    // the layout's own root, which inflate would not return if it attached the layout itself.
    View root = inflater.inflate(R.layout.profile_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Used for a view inflated elsewhere, which must be the root of this layout.
   */
  public static ProfileItem bind(View rootView) {
    return new ProfileItem(rootView);
  }

  /**
   * Returns the view cast to the caller's target type. If the view is absent, it throws
   * NullPointerException with the id's resource name.
   */
  private static <T extends View> T find(View rootView, int id) {
    T view = rootView.findViewById(id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
    return view;
  }

  /**
   * Holds only the loading view.
   */
  public static final class LoadingLayout {
    public final View loadingView;

    LoadingLayout(View loadingView) {
      this.loadingView = loadingView;
    }
  }

  /**
   * Keeps the cast button together with the toolbar that contains it.
   */
  public static final class ToolbarLayout {
    public final Toolbar toolbar;

    public final MediaRouteButton toolbarChromecast;

    public ToolbarLayout(Toolbar toolbar, MediaRouteButton toolbarChromecast) {
      this.toolbar = toolbar;
      this.toolbarChromecast = toolbarChromecast;
    }
  }

  public static final class ContainerEmptyView {
    public final View containerEmptyView;

    public final HeaderImage rootHeaderImage;

    ContainerEmptyView(View containerEmptyView, HeaderImage rootHeaderImage) {
      this.containerEmptyView = containerEmptyView;
      this.rootHeaderImage = rootHeaderImage;
    }
  }

  /**
   * The image and caption shown in the empty state.
   */
  public static final class HeaderImage {
    public final ImageView headerImage;

    public final TextView headerImageText;

    HeaderImage(ImageView headerImage, TextView headerImageText) {
      this.headerImage = headerImage;
      this.headerImageText = headerImageText;
    }
  }
}
