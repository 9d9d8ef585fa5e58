/*
 * Wraps an already inflated view and finds its loading_view spinner once in bind, so callers reach
 * the spinner through a typed field instead of repeated lookups.
 */
package sh;

import android.view.View;
import android.widget.ProgressBar;
import com.coliseum.therugbynetwork.R;

/** Typed references to a loading block: its container (id loading_layout) and the spinner in it. */
public final class LoadingViewBinding {
  private final View rootView;

  public final ProgressBar loadingView;

  private LoadingViewBinding(View rootView, ProgressBar loadingView) {
    this.rootView = rootView;
    this.loadingView = loadingView;
  }

  public View getRoot() {
    return rootView;
  }

  /**
   * Throws NullPointerException when loading_view is not under rootView, so a returned binding
   * never holds a null spinner.
   */
  public static LoadingViewBinding bind(View rootView) {
    ProgressBar loadingView = rootView.findViewById(R.id.loading_view);
    if (loadingView == null) {
      throw new NullPointerException("Missing required view with ID: loading_view");
    }
    return new LoadingViewBinding(rootView, loadingView);
  }
}
