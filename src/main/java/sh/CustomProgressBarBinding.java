/*
 * Gives typed access to the seek bar and the three labels of the custom progress bar layout, whose
 * views are placed straight into a caller's parent. inflate adds them to that parent and then
 * binds against the parent itself, so getRoot returns the parent and not a view of the layout.
 */
package sh;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import com.coliseum.therugbynetwork.R;

/**
 * Typed references to the views of R.layout.custom_progress_bar, a merge layout inflated into its parent.
 */
public final class CustomProgressBarBinding {
  private final View rootView;

  public final SeekBar seekBar;

  public final TextView liveLabel;

  public final TextView currentTime;

  public final TextView remainingTime;

  private CustomProgressBarBinding(View rootView, SeekBar seekBar, TextView liveLabel, TextView currentTime, TextView remainingTime) {
    this.rootView = rootView;
    this.seekBar = seekBar;
    this.liveLabel = liveLabel;
    this.currentTime = currentTime;
    this.remainingTime = remainingTime;
  }

  public View getRoot() {
    return rootView;
  }

  public static CustomProgressBarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // A parent is required because inflation here always adds the views to it; a null parent is
    // rejected before inflation starts.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // attachToParent is never read: this two-argument form always adds the inflated views to
    // parent.
    inflater.inflate(R.layout.custom_progress_bar, parent);
    return bind(parent);
  }

  public static CustomProgressBarBinding bind(View rootView) {
    SeekBar seekBar = rootView.findViewById(R.id.seek_bar);
    TextView liveLabel = rootView.findViewById(R.id.live_label);
    TextView currentTime = rootView.findViewById(R.id.current_time);
    TextView remainingTime = rootView.findViewById(R.id.remaining_time);
    if (seekBar == null || liveLabel == null || currentTime == null || remainingTime == null) {
      throw new NullPointerException("Missing required view in custom_progress_bar");
    }
    return new CustomProgressBarBinding(rootView, seekBar, liveLabel, currentTime, remainingTime);
  }
}
