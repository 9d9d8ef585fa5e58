/*
 * Wraps an inflated audio_selector layout and looks up its close button and list once, so callers
 * use typed fields instead of findViewById. Both inflate overloads inflate the layout and pass it
 * to bind, which fails if either view is absent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import com.coliseum.therugbynetwork.R;

/**
 * Typed references to the views of R.layout.audio_selector.
 */
public final class AudioSelectorBinding {
  private final View rootView;

  public final View btnClose;

  public final RecyclerView recyclerView;

  private AudioSelectorBinding(View rootView, View btnClose, RecyclerView recyclerView) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.recyclerView = recyclerView;
  }

  public View getRoot() {
    return rootView;
  }

  public static AudioSelectorBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static AudioSelectorBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the parent only supplies layout params and the view stays detached.
    // Attaching happens next, only when asked for, and then needs a non-null parent.
    View root = inflater.inflate(R.layout.audio_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AudioSelectorBinding bind(View rootView) {
    View btnClose = rootView.findViewById(R.id.btn_close);
    RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
    // Both views are required, and the message does not say which one is missing.
    if (btnClose == null || recyclerView == null) {
      throw new NullPointerException("Missing required view in audio_selector");
    }
    return new AudioSelectorBinding(rootView, btnClose, recyclerView);
  }
}
