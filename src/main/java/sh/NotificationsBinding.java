/*
 * Inflates or wraps the notifications layout and groups its views: tv_save under a Toolbar holder,
 * loading_view under a LoadingView holder, and the title and switch as direct fields. bind only
 * calls the constructor, where every lookup goes through find, so an absent id throws with its
 * resource name and no binding is returned.
 */
package sh;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import com.coliseum.therugbynetwork.R;

/** Typed references to the views of R.layout.notifications: the toolbar's save, the setting's title and switch, the loading view. */
public final class NotificationsBinding {
  private final View rootView;

  public final Toolbar toolbar;

  public final TextView tvTitle;

  public final CompoundButton switchNotifications;

  public final LoadingView loadingView;

  private NotificationsBinding(View rootView) {
    this.rootView = rootView;
    this.toolbar = new Toolbar(find(rootView, R.id.tv_save));
    this.tvTitle = find(rootView, R.id.tv_title);
    // switch_notifications must be a CompoundButton, and tv_title and tv_save must be TextViews; a
    // view of another class throws ClassCastException at these assignments.
    this.switchNotifications = find(rootView, R.id.switch_notifications);
    this.loadingView = new LoadingView(find(rootView, R.id.loading_view));
  }

  public View getRoot() {
    return rootView;
  }

  /**
   * attachToParent true needs a non-null parent, as the root is added after inflation.
   */
  public static NotificationsBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.notifications, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static NotificationsBinding bind(View rootView) {
    return new NotificationsBinding(rootView);
  }

  private static <T extends View> T find(View rootView, int id) {
    T view = rootView.findViewById(id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
    return view;
  }

  public static final class Toolbar {
    public final TextView tvSave;

    Toolbar(TextView tvSave) {
      this.tvSave = tvSave;
    }
  }

  public static final class LoadingView {
    public final View loadingView;

    LoadingView(View loadingView) {
      this.loadingView = loadingView;
    }
  }
}
