/*
 * Wraps the favorite_team_spinner_dropdown_item layout, whose root is itself the only bound view,
 * an AppCompatCheckedTextView. Both inflate overloads route through bind, which does no child
 * lookup and simply casts the root, so rootView and favTeamItemTitle refer to the same object.
 */
package com.talrebex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.viewbinding.ViewBinding;

import com.talrebex.R;

public final class FavoriteTeamSpinnerDropdownItemBinding implements ViewBinding {
  @NonNull
  private final AppCompatCheckedTextView rootView;

  @NonNull
  public final AppCompatCheckedTextView favTeamItemTitle;

  private FavoriteTeamSpinnerDropdownItemBinding(@NonNull AppCompatCheckedTextView rootView,
      @NonNull AppCompatCheckedTextView favTeamItemTitle) {
    this.rootView = rootView;
    this.favTeamItemTitle = favTeamItemTitle;
  }

  @Override
  @NonNull
  public AppCompatCheckedTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static FavoriteTeamSpinnerDropdownItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FavoriteTeamSpinnerDropdownItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.favorite_team_spinner_dropdown_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FavoriteTeamSpinnerDropdownItemBinding bind(@NonNull View rootView) {
    // The NonNull annotation does not stop a null argument at run time, and casting null would not
    // fail, so this explicit check keeps a binding with null fields from being built.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the title view itself; a root of any other class throws ClassCastException here.
    AppCompatCheckedTextView favTeamItemTitle = (AppCompatCheckedTextView) rootView;

    return new FavoriteTeamSpinnerDropdownItemBinding((AppCompatCheckedTextView) rootView, favTeamItemTitle);
  }
}
