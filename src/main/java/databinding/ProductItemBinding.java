/*
 * Binds the product_item layout: inflate creates it, and bind resolves its seven views in order:
 * the recomendado text, logo, title, offer, features list, subscriptions list and footer offer. A
 * labelled block lets each failed lookup break out with id holding that view's id, and the single
 * throw after the block turns it into a resource name. Only a full set of views reaches the
 * constructor, which stores them unchanged.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.coliseum.therugbynetwork.R;

/**
 * Typed references to the views of R.layout.product_item; an instance exists only if all of them
 * were found.
 */
public final class ProductItemBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView recomendado;

  @NonNull
  public final ImageView ivSubscriptionLogo;

  @NonNull
  public final TextView titleSubscription;

  @NonNull
  public final TextView offer;

  @NonNull
  public final RecyclerView rvFeatures;

  @NonNull
  public final RecyclerView rvSubscriptions;

  @NonNull
  public final TextView footerOffer;

  private ProductItemBinding(@NonNull LinearLayout rootView, @NonNull TextView recomendado, @NonNull ImageView ivSubscriptionLogo, @NonNull TextView titleSubscription, @NonNull TextView offer, @NonNull RecyclerView rvFeatures, @NonNull RecyclerView rvSubscriptions, @NonNull TextView footerOffer) {
    this.rootView = rootView;
    this.recomendado = recomendado;
    this.ivSubscriptionLogo = ivSubscriptionLogo;
    this.titleSubscription = titleSubscription;
    this.offer = offer;
    this.rvFeatures = rvFeatures;
    this.rvSubscriptions = rvSubscriptions;
    this.footerOffer = footerOffer;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without container layout params and left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent gives layout params only. Attachment, if asked for, comes next through addView and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.product_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductItemBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before searching, so a break always leaves id on the view that was not
    // found.
    missingId: {
      id = R.id.recomendado;
      TextView recomendado = rootView.findViewById(id);
      if (recomendado == null) {
        break missingId;
      }

      id = R.id.iv_subscription_logo;
      ImageView ivSubscriptionLogo = rootView.findViewById(id);
      if (ivSubscriptionLogo == null) {
        break missingId;
      }

      id = R.id.title_subscription;
      TextView titleSubscription = rootView.findViewById(id);
      if (titleSubscription == null) {
        break missingId;
      }

      id = R.id.offer;
      TextView offer = rootView.findViewById(id);
      if (offer == null) {
        break missingId;
      }

      // If rv_features is missing, the four views before it were found and id is rv_features at
      // the break. rv_subscriptions and footer_offer are then never searched.
      id = R.id.rv_features;
      RecyclerView rvFeatures = rootView.findViewById(id);
      if (rvFeatures == null) {
        break missingId;
      }

      id = R.id.rv_subscriptions;
      RecyclerView rvSubscriptions = rootView.findViewById(id);
      if (rvSubscriptions == null) {
        break missingId;
      }

      id = R.id.footer_offer;
      TextView footerOffer = rootView.findViewById(id);
      if (footerOffer == null) {
        break missingId;
      }

      // A root of any class other than LinearLayout fails here with ClassCastException, and only
      // after all seven lookups succeed.
      return new ProductItemBinding((LinearLayout) rootView, recomendado, ivSubscriptionLogo, titleSubscription, offer, rvFeatures, rvSubscriptions, footerOffer);
    }
    // Reached only through a break, since the block otherwise ends in a return.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
