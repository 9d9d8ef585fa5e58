/*
 * Binds the fragment_ad_choices_dialog_overlay layout, a ConstraintLayout root holding a
 * CircularProgressIndicator, an ImageView and a WebView. inflate creates the hierarchy, optionally
 * attaches it, then calls bind, which looks up the three children in order and builds the binding
 * only when all are present.
 */
package com.talrebex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.talrebex.R;

public final class FragmentAdChoicesDialogOverlayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CircularProgressIndicator adChoicesProgressBar;

  @NonNull
  public final ImageView ivAdChoicesFallback;

  @NonNull
  public final WebView wvAdChoicesFallback;

  private FragmentAdChoicesDialogOverlayBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircularProgressIndicator adChoicesProgressBar,
      @NonNull ImageView ivAdChoicesFallback, @NonNull WebView wvAdChoicesFallback) {
    this.rootView = rootView;
    this.adChoicesProgressBar = adChoicesProgressBar;
    this.ivAdChoicesFallback = ivAdChoicesFallback;
    this.wvAdChoicesFallback = wvAdChoicesFallback;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAdChoicesDialogOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAdChoicesDialogOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_ad_choices_dialog_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAdChoicesDialogOverlayBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // A miss breaks out with id set to the view that failed: with the progress bar present but
    // iv_ad_choices_fallback absent, the message names iv_ad_choices_fallback and
    // wv_ad_choices_fallback is never searched.
    missingId: {
      id = R.id.ad_choices_progress_bar;
      CircularProgressIndicator adChoicesProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (adChoicesProgressBar == null) {
        break missingId;
      }

      id = R.id.iv_ad_choices_fallback;
      ImageView ivAdChoicesFallback = ViewBindings.findChildViewById(rootView, id);
      if (ivAdChoicesFallback == null) {
        break missingId;
      }

      id = R.id.wv_ad_choices_fallback;
      WebView wvAdChoicesFallback = ViewBindings.findChildViewById(rootView, id);
      if (wvAdChoicesFallback == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; this cast runs only after all three lookups succeed.
      return new FragmentAdChoicesDialogOverlayBinding((ConstraintLayout) rootView,
          adChoicesProgressBar, ivAdChoicesFallback, wvAdChoicesFallback);
    }
    // Converts the failing numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
