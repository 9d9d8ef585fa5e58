/*
 * Binds the my-channel screen by inflating mb_my_channel and resolving its five views in the
 * constructor. There is no separate bind step: inflate builds the instance directly from the new
 * root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.coliseum.therugbynetwork.R;

/**
 * Typed references to the views of R.layout.mb_my_channel: the rails list, its empty state, the ad
 * slot and the bar under the toolbar.
 */
public final class MbMyChannelBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View bottomBar;

  @NonNull
  public final View emptyState;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ViewGroup llAd;

  @NonNull
  public final ImageView adButlerIv;

  private MbMyChannelBinding(@NonNull View rootView) {
    this.rootView = rootView;
    this.bottomBar = rootView.findViewById(R.id.bottom_bar);
    this.emptyState = rootView.findViewById(R.id.empty_state);
    // The field is named recyclerView, but it is bound to the my_channel_rv id.
    this.recyclerView = rootView.findViewById(R.id.my_channel_rv);
    this.llAd = rootView.findViewById(R.id.ll_ad);
    this.adButlerIv = rootView.findViewById(R.id.ad_butler_iv);
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MbMyChannelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only lends layout params here. Attaching happens below and then needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.mb_my_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // No bind(View) exists for an already inflated root, and the private constructor is only
    // called from this inflate.
    return new MbMyChannelBinding(root);
  }
}
