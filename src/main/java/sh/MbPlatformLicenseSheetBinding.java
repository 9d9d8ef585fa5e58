/*
 * Inflates or wraps mb_platform_license_sheet and checks that its text and close button exist
 * before building the binding. Both inflate overloads route through bind, so they share one
 * checked construction path, and the root must be a LinearLayout.
 */
package sh;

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
 * Typed references to the views of R.layout.mb_platform_license_sheet; an instance exists only if all of them
 * were found.
 */
public final class MbPlatformLicenseSheetBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView text;

  @NonNull
  public final Button closeButton;

  private MbPlatformLicenseSheetBinding(@NonNull LinearLayout rootView, @NonNull TextView text, @NonNull Button closeButton) {
    this.rootView = rootView;
    this.text = text;
    this.closeButton = closeButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MbPlatformLicenseSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MbPlatformLicenseSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout params during inflation; the root is added afterwards, so
    // attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.mb_platform_license_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MbPlatformLicenseSheetBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the last id tried, so breaking out of the labeled block leaves it on the
    // first view not found; if platform_license_text is found but close_button is not, the message
    // names close_button's resource.
    missingId: {
      id = R.id.platform_license_text;
      TextView text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      id = R.id.close_button;
      Button closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new MbPlatformLicenseSheetBinding((LinearLayout) rootView, text, closeButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
