/*
 * Binds the competition picker sheet: inflate creates mb_select_competition, attaches it on
 * request and passes it to bind. bind looks up five views in a fixed order inside a labelled
 * block. The first null breaks out with id still set to that view's id, and the throw below names
 * it. Only when all five views are found is the root cast to LinearLayout and the binding built.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.coliseum.therugbynetwork.R;

/**
 * Typed references to the views of R.layout.mb_select_competition; an instance exists only if all of them
 * were found.
 */
public final class MbSelectCompetitionBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView middleTextView;

  @NonNull
  public final RecyclerView competitionsRecycler;

  @NonNull
  public final TextView bottomTextView;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final Button closeButton;

  private MbSelectCompetitionBinding(@NonNull LinearLayout rootView, @NonNull TextView middleTextView, @NonNull RecyclerView competitionsRecycler, @NonNull TextView bottomTextView, @NonNull Button confirmButton, @NonNull Button closeButton) {
    this.rootView = rootView;
    this.middleTextView = middleTextView;
    this.competitionsRecycler = competitionsRecycler;
    this.bottomTextView = bottomTextView;
    this.confirmButton = confirmButton;
    this.closeButton = closeButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MbSelectCompetitionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MbSelectCompetitionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.mb_select_competition, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MbSelectCompetitionBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so after any break it holds exactly the id that was
    // missing.
    missingId: {
      id = R.id.middle_text_view;
      TextView middleTextView = rootView.findViewById(id);
      if (middleTextView == null) {
        break missingId;
      }

      id = R.id.competitions_recycler;
      RecyclerView competitionsRecycler = rootView.findViewById(id);
      if (competitionsRecycler == null) {
        break missingId;
      }

      id = R.id.bottom_text_view;
      TextView bottomTextView = rootView.findViewById(id);
      if (bottomTextView == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      Button confirmButton = rootView.findViewById(id);
      if (confirmButton == null) {
        break missingId;
      }

      // If only close_button is missing, the four earlier lookups succeed, id becomes close_button
      // here, and the message ends with its resource name.
      id = R.id.close_button;
      Button closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails here with ClassCastException, and only after all
      // lookups have passed.
      return new MbSelectCompetitionBinding((LinearLayout) rootView, middleTextView, competitionsRecycler, bottomTextView, confirmButton, closeButton);
    }
    // getResourceName returns the full package:type/name form of the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
