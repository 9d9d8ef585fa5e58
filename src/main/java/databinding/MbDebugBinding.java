/*
 * Binds the mb_debug layout, whose root view is itself the configuration list. bind checks that
 * the root is a RecyclerView carrying configuration_list and stores that one object as both root
 * and list.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.coliseum.therugbynetwork.R;

/** Typed references to the views of R.layout.mb_debug: the list of configuration values. */
public final class MbDebugBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView configurationList;

  private MbDebugBinding(@NonNull RecyclerView rootView, @NonNull RecyclerView configurationList) {
    this.rootView = rootView;
    this.configurationList = configurationList;
  }

  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static MbDebugBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.mb_debug, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MbDebugBinding bind(@NonNull View rootView) {
    // Any other root is rejected with the same NullPointerException message, whether it has a
    // different class or a different id, so no ClassCastException occurs.
    if (!(rootView instanceof RecyclerView) || rootView.getId() != R.id.configuration_list) {
      throw new NullPointerException("Missing required view with ID: configuration_list");
    }
    // Both fields refer to the same instance.
    return new MbDebugBinding((RecyclerView) rootView, (RecyclerView) rootView);
  }
}
