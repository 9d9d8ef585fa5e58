/*
 * Binds R.layout.recommended_content. Both inflate and bind end in the constructor, which uses
 * find to look up the two rows and the teams container. Each row is wrapped in ItemContentProfile,
 * which looks up item_rv, the title and the list inside that row's own root, so the same ids
 * resolve separately for each row. Any id that is not found stops construction with a
 * NullPointerException, so a binding only exists with every view present.
 */
package sh;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.coliseum.therugbynetwork.R;

/**
 * Typed references to the views of R.layout.recommended_content: the sports row, and the teams
 * row inside its container; both rows are R.layout.item_content_profile.
 */
public final class RecommendedContentBinding {
  private final View rootView;

  public final ItemContentProfile itemRvCompetitions;

  public final ItemContentProfile itemRvTeams;

  public final View containerTeams;

  private RecommendedContentBinding(View rootView) {
    this.rootView = rootView;
    this.itemRvCompetitions = new ItemContentProfile(find(rootView, R.id.item_rv_competitions));
    this.itemRvTeams = new ItemContentProfile(find(rootView, R.id.item_rv_teams));
    this.containerTeams = find(rootView, R.id.container_teams);
  }

  public View getRoot() {
    return rootView;
  }

  public static RecommendedContentBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.recommended_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RecommendedContentBinding bind(View rootView) {
    return new RecommendedContentBinding(rootView);
  }

  /**
   * Returns the view with this id under rootView, typed by the caller's target. On a null lookup
   * it throws a NullPointerException carrying the id's full resource name, for example the
   * package:id/item_rv_teams form of getResourceName.
   */
  private static <T extends View> T find(View rootView, int id) {
    T view = rootView.findViewById(id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
    return view;
  }

  /** One row: its title bar and its list. */
  public static final class ItemContentProfile {
    public final View root;

    public final View itemRv;

    public final TextView tvContentProfileTitle;

    public final RecyclerView recyclerView;

    ItemContentProfile(View root) {
      this.root = root;
      this.itemRv = find(root, R.id.item_rv);
      this.tvContentProfileTitle = find(root, R.id.tv_content_profile_title);
      this.recyclerView = find(root, R.id.recycler_view);
    }
  }
}
