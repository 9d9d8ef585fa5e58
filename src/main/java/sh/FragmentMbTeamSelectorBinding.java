/*
 * Groups the team selector layout's views into two holders: one for the bar and back button, one
 * for the teams list, a loading view and a banner. Callers reach them through paths such as
 * teamSelectorToolbar.backButton. inflate builds the layout and hands its root to bind. The
 * constructor performs every lookup through find, which throws on the first missing id. Every
 * lookup searches the same root, so the grouping comes from the holder types alone, not from
 * separate view subtrees.
 */
package sh;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import com.coliseum.therugbynetwork.R;

/**
 * Typed references to the views of R.layout.fragment_mb_team_selector: the toolbar (bar, back
 * button) and the content (teams grid, loading view, continue banner).
 */
public final class FragmentMbTeamSelectorBinding {
  private final View rootView;

  public final Toolbar teamSelectorToolbar;

  public final Content teamSelectorContent;

  private FragmentMbTeamSelectorBinding(View rootView) {
    this.rootView = rootView;
    this.teamSelectorToolbar = new Toolbar(find(rootView, R.id.app_bar_layout), find(rootView, R.id.back_button));
    // Arguments are evaluated left to right, so the lookups run in the order rv_teams,
    // loading_view, skip_banner; the first one that is absent is the id named in the exception.
    this.teamSelectorContent = new Content(find(rootView, R.id.rv_teams),
        new LoadingView(find(rootView, R.id.loading_view)), new MbSelectSportsBinding.Root(find(rootView, R.id.skip_banner)));
  }

  public View getRoot() {
    return rootView;
  }

  public static FragmentMbTeamSelectorBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_mb_team_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentMbTeamSelectorBinding bind(View rootView) {
    return new FragmentMbTeamSelectorBinding(rootView);
  }

  private static <T extends View> T find(View rootView, int id) {
    T view = rootView.findViewById(id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
    return view;
  }

  /**
   * A plain holder; it does no lookups of its own and receives views the outer constructor has
   * already checked.
   */
  public static final class Toolbar {
    public final View appBarLayout;

    public final View backButton;

    Toolbar(View appBarLayout, View backButton) {
      this.appBarLayout = appBarLayout;
      this.backButton = backButton;
    }
  }

  public static final class Content {
    public final RecyclerView rvTeams;

    public final LoadingView loadingView;

    public final MbSelectSportsBinding.Root skipBanner;

    Content(RecyclerView rvTeams, LoadingView loadingView, MbSelectSportsBinding.Root skipBanner) {
      this.rvTeams = rvTeams;
      this.loadingView = loadingView;
      this.skipBanner = skipBanner;
    }
  }

  public static final class LoadingView {
    public final View loadingView;

    LoadingView(View loadingView) {
      this.loadingView = loadingView;
    }
  }
}
