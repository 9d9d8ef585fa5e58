/*
 * Binds R.layout.video_interaction_sheet: the notification and share actions, the alert and
 * favorite rows, and their icons and titles. inflate inflates detached, adds the root to parent
 * only when attachToParent is true, and passes it to the constructor. The constructor looks up all
 * eight views by id.
 */
package sh;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.coliseum.therugbynetwork.R;

/**
 * Typed references to the views of R.layout.video_interaction_sheet.
 */
public final class VideoInteractionSheetBinding {
  private final View rootView;

  public final View actionNotification;

  public final View actionShare;

  public final View llAddAlert;

  public final View llAddFavorite;

  public final ImageView imgAlert;

  public final ImageView imgFavorite;

  public final TextView tvAlertTitle;

  public final TextView tvFavoriteTitle;

  private VideoInteractionSheetBinding(View rootView) {
    // The lookups are not checked, so a view whose id is absent from the layout stays null instead
    // of failing construction.
    this.rootView = rootView;
    this.actionNotification = rootView.findViewById(R.id.action_notification);
    this.actionShare = rootView.findViewById(R.id.action_share);
    this.llAddAlert = rootView.findViewById(R.id.ll_add_alert);
    this.llAddFavorite = rootView.findViewById(R.id.ll_add_favorite);
    this.imgAlert = rootView.findViewById(R.id.img_alert);
    this.imgFavorite = rootView.findViewById(R.id.img_favorite);
    this.tvAlertTitle = rootView.findViewById(R.id.tv_alert_title);
    this.tvFavoriteTitle = rootView.findViewById(R.id.tv_favorite_title);
  }

  public View getRoot() {
    return rootView;
  }

  public static VideoInteractionSheetBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.video_interaction_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new VideoInteractionSheetBinding(root);
  }
}
