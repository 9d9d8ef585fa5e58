/*
 * Binds the fragment_dialog_favorite_team layout: a ConstraintLayout root with two nested
 * ConstraintLayout containers, a title, a spinner, a submit button, a close button and a
 * Guideline. The inflate overloads create the view tree and hand it to bind, which resolves the
 * seven required children one by one and only then constructs the binding, whose final fields are
 * fixed from then on. Any missing child ends binding with a NullPointerException naming the first
 * absent id.
 */
package com.talrebex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrebex.R;

public final class FragmentDialogFavoriteTeamBinding implements ViewBinding {
  /**
   * The same object bind received, cast to ConstraintLayout; getRoot returns it with that concrete
   * type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton buttonSubmit;

  @NonNull
  public final AppCompatImageButton closeButton;

  @NonNull
  public final ConstraintLayout favTeamContainer;

  @NonNull
  public final ConstraintLayout favTeamFieldsContainer;

  @NonNull
  public final AppCompatTextView favTeamTitle;

  /**
   * Guideline is a ConstraintLayout helper view, yet it is required like the visible children, so
   * removing it from the layout makes bind throw.
   */
  @NonNull
  public final Guideline guideLine;

  @NonNull
  public final AppCompatSpinner spinnerTeamList;

  /**
   * Only bind calls this, after every argument was found non-null.
   */
  private FragmentDialogFavoriteTeamBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton buttonSubmit, @NonNull AppCompatImageButton closeButton,
      @NonNull ConstraintLayout favTeamContainer,
      @NonNull ConstraintLayout favTeamFieldsContainer, @NonNull AppCompatTextView favTeamTitle,
      @NonNull Guideline guideLine, @NonNull AppCompatSpinner spinnerTeamList) {
    this.rootView = rootView;
    this.buttonSubmit = buttonSubmit;
    this.closeButton = closeButton;
    this.favTeamContainer = favTeamContainer;
    this.favTeamFieldsContainer = favTeamFieldsContainer;
    this.favTeamTitle = favTeamTitle;
    this.guideLine = guideLine;
    this.spinnerTeamList = spinnerTeamList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogFavoriteTeamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogFavoriteTeamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_dialog_favorite_team, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogFavoriteTeamBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Checks run in declaration order: if buttonSubmit exists but closeButton does not, the block
    // exits with id equal to R.id.closeButton and the remaining five lookups are skipped.
    missingId: {
      id = R.id.buttonSubmit;
      AppCompatButton buttonSubmit = ViewBindings.findChildViewById(rootView, id);
      if (buttonSubmit == null) {
        break missingId;
      }

      id = R.id.closeButton;
      AppCompatImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.favTeamContainer;
      ConstraintLayout favTeamContainer = ViewBindings.findChildViewById(rootView, id);
      if (favTeamContainer == null) {
        break missingId;
      }

      id = R.id.favTeamFieldsContainer;
      ConstraintLayout favTeamFieldsContainer = ViewBindings.findChildViewById(rootView, id);
      if (favTeamFieldsContainer == null) {
        break missingId;
      }

      id = R.id.favTeamTitle;
      AppCompatTextView favTeamTitle = ViewBindings.findChildViewById(rootView, id);
      if (favTeamTitle == null) {
        break missingId;
      }

      id = R.id.guideLine;
      Guideline guideLine = ViewBindings.findChildViewById(rootView, id);
      if (guideLine == null) {
        break missingId;
      }

      id = R.id.spinnerTeamList;
      // A view under this id whose class is not AppCompatSpinner makes the inferred cast throw
      // ClassCastException rather than yield null.
      AppCompatSpinner spinnerTeamList = ViewBindings.findChildViewById(rootView, id);
      if (spinnerTeamList == null) {
        break missingId;
      }

      return new FragmentDialogFavoriteTeamBinding((ConstraintLayout) rootView, buttonSubmit,
          closeButton, favTeamContainer, favTeamFieldsContainer, favTeamTitle, guideLine,
          spinnerTeamList);
    }
    // Reached only through a break, so id holds the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
