/*
 * Binds the geoblocked sheet: inflate creates mb_geoblocked_sheet and passes it to bind, which
 * looks up the two texts and then the close button. bind uses a labelled block so that each failed
 * lookup breaks out with id still holding the id it just tried. A single throw after the block
 * reports that id's resource name.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.coliseum.therugbynetwork.R;

/**
 * Typed references to the views of R.layout.mb_geoblocked_sheet; an instance exists only if all of them
 * were found.
 */
public final class MbGeoblockedSheetBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView geoBlockedText;

  @NonNull
  public final TextView webRedirectionText;

  @NonNull
  public final Button closeButton;

  private MbGeoblockedSheetBinding(@NonNull LinearLayout rootView, @NonNull TextView geoBlockedText, @NonNull TextView webRedirectionText, @NonNull Button closeButton) {
    this.rootView = rootView;
    this.geoBlockedText = geoBlockedText;
    this.webRedirectionText = webRedirectionText;
    this.closeButton = closeButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MbGeoblockedSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MbGeoblockedSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.mb_geoblocked_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MbGeoblockedSheetBinding bind(@NonNull View rootView) {
    int id;
    // The block otherwise ends only in the return, so reaching the code after it always means a
    // lookup returned null.
    missingId: {
      id = R.id.geo_blocked_text;
      TextView geoBlockedText = rootView.findViewById(id);
      if (geoBlockedText == null) {
        break missingId;
      }

      // If web_redirection_text is missing, id holds that value at the break, the message names
      // it, and close_button is never searched.
      id = R.id.web_redirection_text;
      TextView webRedirectionText = rootView.findViewById(id);
      if (webRedirectionText == null) {
        break missingId;
      }

      id = R.id.close_button;
      Button closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      // The root must be a LinearLayout; a root of any other class fails this cast with
      // ClassCastException.
      return new MbGeoblockedSheetBinding((LinearLayout) rootView, geoBlockedText, webRedirectionText, closeButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
