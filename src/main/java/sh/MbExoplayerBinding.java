/*
 * Inflates or wraps the mb_exoplayer layout and exposes its media3 PlayerView. Both inflate
 * overloads end in bind, which is the only place the lookup and its check happen.
 */
package sh;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.media3.ui.PlayerView;
import com.coliseum.therugbynetwork.R;

/**
 * Typed references to the views of R.layout.mb_exoplayer.
 */
public final class MbExoplayerBinding {
  private final View rootView;

  public final PlayerView exoplayerPlayerview;

  private MbExoplayerBinding(View rootView, PlayerView exoplayerPlayerview) {
    this.rootView = rootView;
    this.exoplayerPlayerview = exoplayerPlayerview;
  }

  public View getRoot() {
    return rootView;
  }

  public static MbExoplayerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to the inflater only for layout params and the root is added by hand
   * afterwards, so attachToParent true needs a non-null parent.
   */
  public static MbExoplayerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mb_exoplayer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MbExoplayerBinding bind(View rootView) {
    PlayerView exoplayerPlayerview = rootView.findViewById(R.id.exoplayer_playerview);
    if (exoplayerPlayerview == null) {
      // The message names the layout rather than an id, because exoplayer_playerview is the only
      // view looked up.
      throw new NullPointerException("Missing required view in mb_exoplayer");
    }
    return new MbExoplayerBinding(rootView, exoplayerPlayerview);
  }
}
