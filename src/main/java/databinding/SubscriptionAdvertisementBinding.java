/*
 * Binds the subscription_advertisement layout through two holders: one for the action button, one
 * for the image and two texts. bind only runs the constructor, and each holder searches the whole
 * root for its ids. Unlike the other bindings here, no lookup is checked, so a field is null when
 * its id is absent, and nothing throws at bind time.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import com.coliseum.therugbynetwork.R;

/**
 * Typed references to the views of R.layout.subscription_advertisement: the offer's image and
 * texts, and its button.
 */
public final class SubscriptionAdvertisementBinding {
  private final View rootView;

  public final LayoutButton layoutButton;

  public final LayoutSubscriptionsWeb layoutSubscriptionsWeb;

  /**
   * Searches the binding's root, so btn_action may sit anywhere in the layout, not only inside one
   * sub-layout.
   */
  public static final class LayoutButton {
    public final Button btnAction;

    LayoutButton(View rootView) {
      this.btnAction = rootView.findViewById(R.id.btn_action);
    }
  }

  public static final class LayoutSubscriptionsWeb {
    public final ImageView ivSubscriptionsImage;

    public final TextView tvSubscriptionsUpgradeToPlus;

    public final TextView tvSubscriptionsWebRedirection;

    LayoutSubscriptionsWeb(View rootView) {
      this.ivSubscriptionsImage = rootView.findViewById(R.id.iv_subscriptions_image);
      this.tvSubscriptionsUpgradeToPlus = rootView.findViewById(R.id.tv_subscriptions_upgrade_to_plus);
      this.tvSubscriptionsWebRedirection = rootView.findViewById(R.id.tv_subscriptions_web_redirection);
    }
  }

  /**
   * Both holders receive the same root, so their lookups cover the whole layout.
   */
  private SubscriptionAdvertisementBinding(View rootView) {
    this.rootView = rootView;
    this.layoutButton = new LayoutButton(rootView);
    this.layoutSubscriptionsWeb = new LayoutSubscriptionsWeb(rootView);
  }

  public View getRoot() {
    return rootView;
  }

  public static SubscriptionAdvertisementBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.subscription_advertisement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SubscriptionAdvertisementBinding bind(View rootView) {
    return new SubscriptionAdvertisementBinding(rootView);
  }
}
