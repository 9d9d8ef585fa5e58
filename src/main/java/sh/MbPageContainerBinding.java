/*
 * Inflates mb_page_container and resolves its compose view, overlay and toolbar in the
 * constructor; the toolbar and toolbar_chromecast views are passed together to a ToolbarLayout
 * from bindings.ProfileItem, and inflate is the only public way to get an instance.
 */
package sh;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.compose.ui.platform.ComposeView;
import bindings.ProfileItem.ToolbarLayout;
import com.coliseum.therugbynetwork.R;

/**
 * Typed references to the views of R.layout.mb_page_container: the page's compose header, the
 * toolbar with the cast button, and the overlay above them.
 */
public final class MbPageContainerBinding {
  private final View rootView;

  public final ComposeView composeView;

  public final ToolbarLayout toolbarLayout;

  public final View overlay;

  private MbPageContainerBinding(View rootView) {
    this.rootView = rootView;
    this.composeView = rootView.findViewById(R.id.compose_view);
    // Both toolbar views reach ToolbarLayout exactly as findViewById returned them.
    this.toolbarLayout = new ToolbarLayout(rootView.findViewById(R.id.toolbar), rootView.findViewById(R.id.toolbar_chromecast));
    this.overlay = rootView.findViewById(R.id.overlay);
  }

  public View getRoot() {
    return rootView;
  }

  /**
   * attachToParent true requires a non-null parent, because the root is added after inflation.
   */
  public static MbPageContainerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mb_page_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new MbPageContainerBinding(root);
  }
}
