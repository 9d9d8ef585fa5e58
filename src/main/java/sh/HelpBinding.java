/*
 * Binds the help layout, whose root is itself the question list, so rootView and faqList are the
 * same RecyclerView. inflate builds the layout, may attach it, and passes it to bind.
 */
package sh;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import com.coliseum.therugbynetwork.R;

/** Typed references to the views of R.layout.help: the list of questions and contact ways. */
public final class HelpBinding {
  private final RecyclerView rootView;

  public final RecyclerView faqList;

  private HelpBinding(RecyclerView rootView) {
    this.rootView = rootView;
    this.faqList = rootView;
  }

  public RecyclerView getRoot() {
    return rootView;
  }

  public static HelpBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static HelpBinding bind(View rootView) {
    // A root that is not a RecyclerView fails here with a ClassCastException; no child lookups are
    // made.
    return new HelpBinding((RecyclerView) rootView);
  }
}
