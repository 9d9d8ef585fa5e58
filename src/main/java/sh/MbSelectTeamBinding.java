/*
 * Inflates or wraps mb_select_team, a LinearLayout-rooted layout with a teams RecyclerView and
 * confirm and close buttons. Both inflate overloads end in bind, which looks up the three views in
 * order and only then builds the binding, so every field is non-null.
 */
package sh;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.coliseum.therugbynetwork.R;

/**
 * Typed references to the views of R.layout.mb_select_team; an instance exists only if all of them
 * were found.
 */
public final class MbSelectTeamBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerTeams;

  @NonNull
  public final Button buttonConfirm;

  @NonNull
  public final Button buttonClose;

  private MbSelectTeamBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recyclerTeams, @NonNull Button buttonConfirm, @NonNull Button buttonClose) {
    this.rootView = rootView;
    this.recyclerTeams = recyclerTeams;
    this.buttonConfirm = buttonConfirm;
    this.buttonClose = buttonClose;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MbSelectTeamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MbSelectTeamBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only gives layout params during inflation; a true attachToParent adds the root
    // afterwards and then needs a non-null parent.
    View root = inflater.inflate(R.layout.mb_select_team, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MbSelectTeamBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the view being looked up, so after a break it names the first absent one; if
    // recycler_teams is found and button_confirm is not, button_close is never searched and the
    // message names button_confirm.
    missingId: {
      id = R.id.recycler_teams;
      RecyclerView recyclerTeams = rootView.findViewById(id);
      if (recyclerTeams == null) {
        break missingId;
      }

      id = R.id.button_confirm;
      Button buttonConfirm = rootView.findViewById(id);
      if (buttonConfirm == null) {
        break missingId;
      }

      id = R.id.button_close;
      Button buttonClose = rootView.findViewById(id);
      if (buttonClose == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root is not a LinearLayout.
      return new MbSelectTeamBinding((LinearLayout) rootView, recyclerTeams, buttonConfirm, buttonClose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
