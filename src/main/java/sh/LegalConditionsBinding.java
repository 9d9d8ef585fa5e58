/*
 * Holds typed references to the legal conditions layout: a LinearLayout root with a toolbar and a
 * web view. inflate builds the layout, attaches it only on request and binds it. bind finds both
 * views, throws if either is missing, and casts the root.
 */
package sh;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import androidx.appcompat.widget.Toolbar;
import com.coliseum.therugbynetwork.R;

/** Typed references to the views of R.layout.legal_conditions: the toolbar over the web view. */
public final class LegalConditionsBinding {
  private final LinearLayout rootView;

  public final Toolbar toolbar;

  public final WebView webView;

  private LegalConditionsBinding(LinearLayout rootView, Toolbar toolbar, WebView webView) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.webView = webView;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static LegalConditionsBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.legal_conditions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LegalConditionsBinding bind(View rootView) {
    Toolbar toolbar = rootView.findViewById(R.id.toolbar);
    WebView webView = rootView.findViewById(R.id.web_view);
    if (toolbar == null || webView == null) {
      throw new NullPointerException("Missing required view in legal_conditions");
    }
    // The cast runs only after both lookups succeed, so a root of the wrong type shows up as a
    // ClassCastException, not as a missing-view error.
    return new LegalConditionsBinding((LinearLayout) rootView, toolbar, webView);
  }
}
