/*
 * Holds typed references to a team row: a LinearLayout root and its team name label. inflate
 * builds the row and passes it to bind. bind returns an instance only when team_name is found, and
 * otherwise throws with that id's resource name.
 */
package sh;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.coliseum.therugbynetwork.R;

/**
 * Typed references to the views of R.layout.item_team; an instance exists only if all of them
 * were found.
 */
public final class ItemTeamBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView teamName;

  private ItemTeamBinding(@NonNull LinearLayout rootView, @NonNull TextView teamName) {
    this.rootView = rootView;
    this.teamName = teamName;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTeamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTeamBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_team, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTeamBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets a missing view break out to the shared throw below. A found view
    // returns from inside the block, so the throw is reached only on failure.
    missingId: {
      id = R.id.team_name;
      TextView teamName = rootView.findViewById(id);
      if (teamName == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ItemTeamBinding((LinearLayout) rootView, teamName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
