/*
 * Binds R.layout.tag_subscription, which holds the subscription logo. Both inflate overloads
 * inflate detached, add the root to parent only when asked, and end in bind. bind throws if the
 * logo is missing and otherwise keeps the root and the logo.
 */
package sh;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import com.coliseum.therugbynetwork.R;

/**
 * Typed references to the views of R.layout.tag_subscription.
 */
public final class TagSubscriptionBinding {
  private final View rootView;

  public final ImageView subscriptionLogo;

  private TagSubscriptionBinding(View rootView, ImageView subscriptionLogo) {
    this.rootView = rootView;
    this.subscriptionLogo = subscriptionLogo;
  }

  public View getRoot() {
    return rootView;
  }

  public static TagSubscriptionBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static TagSubscriptionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tag_subscription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TagSubscriptionBinding bind(View rootView) {
    ImageView subscriptionLogo = rootView.findViewById(R.id.subscription_logo);
    // The message names the layout, not the id, since the logo is the layout's only required view.
    if (subscriptionLogo == null) {
      throw new NullPointerException("Missing required view in tag_subscription");
    }
    return new TagSubscriptionBinding(rootView, subscriptionLogo);
  }
}
