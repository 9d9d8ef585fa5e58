/*
 * Binds the my-channel layout into a tree of typed holders. The root binding keeps the loading
 * layout, the list and an empty-state binding, and the empty-state binding in turn keeps a button
 * and a header binding with an image and a title. bind on the root finds the three top-level views
 * and checks them all. Only then does it bind the nested holders from the views it found, and each
 * nested bind searches only within the view it is given. A missing view at any level throws, so a
 * built instance has every field set.
 */
package sh;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.coliseum.therugbynetwork.R;

/** Typed references to the views of R.layout.fragment_my_channel: loading, the list and the empty state. */
public final class FragmentMyChannelBinding {
  private final View rootView;

  public final LoadingViewBinding loadingLayout;

  public final RecyclerView recyclerView;

  public final EmptyViewBinding myChannelEmptyView;

  private FragmentMyChannelBinding(View rootView, LoadingViewBinding loadingLayout, RecyclerView recyclerView,
      EmptyViewBinding myChannelEmptyView) {
    this.rootView = rootView;
    this.loadingLayout = loadingLayout;
    this.recyclerView = recyclerView;
    this.myChannelEmptyView = myChannelEmptyView;
  }

  public View getRoot() {
    return rootView;
  }

  public static FragmentMyChannelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_my_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentMyChannelBinding bind(View rootView) {
    // loading_layout is looked up as a plain View and bound through LoadingViewBinding, whose own
    // checks run only after all three views here are confirmed.
    View loadingLayout = rootView.findViewById(R.id.loading_layout);
    RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
    View emptyView = rootView.findViewById(R.id.my_channel_empty_view);
    // The message names the layout, not which of the three views is missing.
    if (loadingLayout == null || recyclerView == null || emptyView == null) {
      throw new NullPointerException("Missing required view in fragment_my_channel");
    }
    return new FragmentMyChannelBinding(rootView, LoadingViewBinding.bind(loadingLayout), recyclerView,
        EmptyViewBinding.bind(emptyView));
  }

  /** The empty state: a header (image and title) and a button. */
  public static final class EmptyViewBinding {
    private final View rootView;

    public final Button emptyButton;

    public final HeaderImageBinding includeHeaderImage;

    private EmptyViewBinding(View rootView, Button emptyButton, HeaderImageBinding includeHeaderImage) {
      this.rootView = rootView;
      this.emptyButton = emptyButton;
      this.includeHeaderImage = includeHeaderImage;
    }

    public View getRoot() {
      return rootView;
    }

    /**
     * Package-private, so only the enclosing binding creates it. It expects the empty-state view
     * itself and searches that view's subtree for empty_button and include_header_image.
     */
    static EmptyViewBinding bind(View rootView) {
      Button emptyButton = rootView.findViewById(R.id.empty_button);
      View header = rootView.findViewById(R.id.include_header_image);
      if (emptyButton == null || header == null) {
        throw new NullPointerException("Missing required view in my_channel_empty_view");
      }
      return new EmptyViewBinding(rootView, emptyButton, HeaderImageBinding.bind(header));
    }
  }

  /** The empty state's header. */
  public static final class HeaderImageBinding {
    private final View rootView;

    public final ImageView headerImage;

    public final TextView headerTitle;

    private HeaderImageBinding(View rootView, ImageView headerImage, TextView headerTitle) {
      this.rootView = rootView;
      this.headerImage = headerImage;
      this.headerTitle = headerTitle;
    }

    public View getRoot() {
      return rootView;
    }

    /**
     * Called with the header view that EmptyViewBinding.bind found, so header_image and
     * header_title are looked up inside that header only.
     */
    static HeaderImageBinding bind(View rootView) {
      ImageView headerImage = rootView.findViewById(R.id.header_image);
      TextView headerTitle = rootView.findViewById(R.id.header_title);
      if (headerImage == null || headerTitle == null) {
        throw new NullPointerException("Missing required view in include_header_image");
      }
      return new HeaderImageBinding(rootView, headerImage, headerTitle);
    }
  }
}
