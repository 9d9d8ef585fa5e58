/*
 * Inflates the profile sheet layout and keeps its three buttons, each looked up by id once in the
 * private constructor. inflate is the only way to build one. It always inflates detached and then
 * adds the root to parent only when attachToParent is true, which needs a non-null parent.
 */
package sh;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import com.coliseum.therugbynetwork.R;

/** Typed references to the views of R.layout.profile_sheet, the profile's three-button confirmation sheet. */
public final class ProfileSheetBinding {
  private final View rootView;

  public final Button primaryButton;

  public final Button secondaryButton;

  public final Button tertiaryButton;

  /**
   * The lookups are not checked, so a button whose id is absent from the layout stays null.
   */
  private ProfileSheetBinding(View rootView) {
    this.rootView = rootView;
    this.primaryButton = rootView.findViewById(R.id.primary_button);
    this.secondaryButton = rootView.findViewById(R.id.secondary_button);
    this.tertiaryButton = rootView.findViewById(R.id.tertiary_button);
  }

  public View getRoot() {
    return rootView;
  }

  public static ProfileSheetBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.profile_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new ProfileSheetBinding(root);
  }
}
