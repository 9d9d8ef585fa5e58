/*
 * Gives typed access to the date, separator and matchday text views of a merge layout. inflate
 * puts the layout's views straight into the given parent and then binds against that parent, so
 * the parent becomes the root. bind alone works on any view that already holds the three views,
 * and it throws if any of them is missing.
 */
package lh;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.coliseum.therugbynetwork.R;

/**
 * Typed references to the views of R.layout.date_matchday, a merge layout inflated into its
 * parent.
 */
public final class DateMatchdayBinding {
  private final View rootView;

  public final TextView dateView;

  public final TextView separator;

  public final TextView matchdayView;

  private DateMatchdayBinding(View rootView, TextView dateView, TextView separator,
      TextView matchdayView) {
    this.rootView = rootView;
    this.dateView = dateView;
    this.separator = separator;
    this.matchdayView = matchdayView;
  }

  public View getRoot() {
    return rootView;
  }

  public static DateMatchdayBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // A merge layout has no root of its own, so it must be attached to the parent right away; its
    // views are then found under the parent.
    inflater.inflate(R.layout.date_matchday, parent);
    return bind(parent);
  }

  public static DateMatchdayBinding bind(View rootView) {
    TextView dateView = rootView.findViewById(R.id.date_view);
    TextView separator = rootView.findViewById(R.id.separator);
    TextView matchdayView = rootView.findViewById(R.id.matchday_view);
    if (dateView == null || separator == null || matchdayView == null) {
      throw new NullPointerException("Missing required view in date_matchday");
    }
    return new DateMatchdayBinding(rootView, dateView, separator, matchdayView);
  }
}
