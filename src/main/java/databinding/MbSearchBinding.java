/*
 * Binds the search screen: inflate creates mb_search and passes it to bind, whose constructor
 * resolves every view through find and fails on the first missing id. The toolbar views live in
 * the nested Toolbar class, which holds the field, the close, voice and clear icons, and a
 * LoadingLayout wrapper, so callers write binding.toolbar.searchEditText. That Toolbar is this
 * class's own nested type, not an Android toolbar widget.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.coliseum.therugbynetwork.R;

/**
 * Typed references to the views of R.layout.mb_search: the search toolbar (field, close, voice and
 * clear icons, loading view), the two lists and the empty state.
 */
public final class MbSearchBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RecyclerView resultsRecyclerView;

  @NonNull
  public final View emptyStateLayout;

  @NonNull
  public final ImageView emptyImageView;

  @NonNull
  public final TextView emptyTitleTextView;

  @NonNull
  public final View emptySubtitleView;

  private MbSearchBinding(@NonNull View rootView) {
    this.rootView = rootView;
    // Arguments are evaluated left to right, so the toolbar views are searched before the lists. A
    // missing search_voice therefore stops binding before search_clear, search_loading or any list
    // is looked up.
    this.toolbar = new Toolbar(find(rootView, R.id.search_edit_text), find(rootView, R.id.search_close),
        find(rootView, R.id.search_voice), find(rootView, R.id.search_clear),
        new LoadingLayout(find(rootView, R.id.search_loading)));
    this.recyclerView = find(rootView, R.id.search_recycler_view);
    this.resultsRecyclerView = find(rootView, R.id.search_results);
    this.emptyStateLayout = find(rootView, R.id.search_empty_state);
    this.emptyImageView = find(rootView, R.id.search_empty_image);
    this.emptyTitleTextView = find(rootView, R.id.search_empty_title);
    this.emptySubtitleView = find(rootView, R.id.search_empty_subtitle);
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MbSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.mb_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MbSearchBinding bind(@NonNull View rootView) {
    return new MbSearchBinding(rootView);
  }

  private static <T extends View> T find(View rootView, int id) {
    // T is taken from the target, so an EditText or ImageView parameter given a view of another
    // class fails with ClassCastException at the call site.
    T view = rootView.findViewById(id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
    return view;
  }

  /**
   * Plain holder with a package-private constructor, so only code in this package can build one,
   * and its fields are fixed once set.
   */
  public static final class Toolbar {
    @NonNull
    public final EditText searchEditText;

    @NonNull
    public final ImageView closeImageView;

    @NonNull
    public final View voiceImageView;

    @NonNull
    public final View clearImageView;

    @NonNull
    public final LoadingLayout loadingLayout;

    Toolbar(EditText searchEditText, ImageView closeImageView, View voiceImageView, View clearImageView,
        LoadingLayout loadingLayout) {
      this.searchEditText = searchEditText;
      this.closeImageView = closeImageView;
      this.voiceImageView = voiceImageView;
      this.clearImageView = clearImageView;
      this.loadingLayout = loadingLayout;
    }
  }

  /**
   * Wraps search_loading so the toolbar exposes it as loadingLayout.loadingView.
   */
  public static final class LoadingLayout {
    @NonNull
    public final View loadingView;

    LoadingLayout(View loadingView) {
      this.loadingView = loadingView;
    }
  }
}
