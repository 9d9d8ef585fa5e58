/*
 * Holds typed references to the twelve views of the subscriptions layout: plan, price and period
 * labels, a trial block, a description, the provider with its icon, a team block and a competition
 * block with their names, and a manage button. inflate builds the layout and passes the root to
 * bind. bind looks up all twelve views, rejects the whole set if any one is missing, and only then
 * calls the constructor. The constructor just stores what it is given, so the argument order must
 * match; two views of the same type swapped would still compile.
 */
package sh;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import com.coliseum.therugbynetwork.R;

/** Typed references to the views of R.layout.fragment_subscriptions: the user's plan, price, provider and categories. */
public final class FragmentSubscriptionsBinding {
  private final View rootView;

  public final TextView subscriptionPlan;

  public final TextView subscriptionPrice;

  public final TextView subscriptionPeriod;

  /**
   * Typed as plain View, as are the team and competition layouts, so callers reach these
   * containers only through the View API.
   */
  public final View subscriptionTrialLayout;

  public final TextView subscriptionDescription;

  public final ImageView subscriptionProviderIcon;

  public final TextView subscriptionProvider;

  public final View subscriptionTeamLayout;

  public final TextView subscriptionTeamName;

  public final View subscriptionCompetitionLayout;

  public final TextView subscriptionCompetitionName;

  public final Button subscriptionManageButton;

  /**
   * Takes the views in the order the fields are declared, which is also the order bind passes
   * them.
   */
  private FragmentSubscriptionsBinding(View rootView, TextView subscriptionPlan, TextView subscriptionPrice, TextView subscriptionPeriod, View subscriptionTrialLayout, TextView subscriptionDescription, ImageView subscriptionProviderIcon, TextView subscriptionProvider, View subscriptionTeamLayout, TextView subscriptionTeamName, View subscriptionCompetitionLayout, TextView subscriptionCompetitionName, Button subscriptionManageButton) {
    this.rootView = rootView;
    this.subscriptionPlan = subscriptionPlan;
    this.subscriptionPrice = subscriptionPrice;
    this.subscriptionPeriod = subscriptionPeriod;
    this.subscriptionTrialLayout = subscriptionTrialLayout;
    this.subscriptionDescription = subscriptionDescription;
    this.subscriptionProviderIcon = subscriptionProviderIcon;
    this.subscriptionProvider = subscriptionProvider;
    this.subscriptionTeamLayout = subscriptionTeamLayout;
    this.subscriptionTeamName = subscriptionTeamName;
    this.subscriptionCompetitionLayout = subscriptionCompetitionLayout;
    this.subscriptionCompetitionName = subscriptionCompetitionName;
    this.subscriptionManageButton = subscriptionManageButton;
  }

  public View getRoot() {
    return rootView;
  }

  /**
   * The parent only supplies layout parameters during inflation. Attaching happens by hand and
   * needs a non-null parent when attachToParent is true.
   */
  public static FragmentSubscriptionsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_subscriptions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup searches the whole tree under rootView, so these views may sit at any depth in the
   * layout.
   */
  public static FragmentSubscriptionsBinding bind(View rootView) {
    TextView subscriptionPlan = rootView.findViewById(R.id.subscription_plan);
    TextView subscriptionPrice = rootView.findViewById(R.id.subscription_price);
    TextView subscriptionPeriod = rootView.findViewById(R.id.subscription_period);
    View subscriptionTrialLayout = rootView.findViewById(R.id.subscription_trial_layout);
    TextView subscriptionDescription = rootView.findViewById(R.id.subscription_description);
    ImageView subscriptionProviderIcon = rootView.findViewById(R.id.subscription_provider_icon);
    TextView subscriptionProvider = rootView.findViewById(R.id.subscription_provider);
    View subscriptionTeamLayout = rootView.findViewById(R.id.subscription_team_layout);
    TextView subscriptionTeamName = rootView.findViewById(R.id.subscription_team_name);
    View subscriptionCompetitionLayout = rootView.findViewById(R.id.subscription_competition_layout);
    TextView subscriptionCompetitionName = rootView.findViewById(R.id.subscription_competition_name);
    Button subscriptionManageButton = rootView.findViewById(R.id.subscription_manage_button);
    // One check covers all twelve lookups, and the message names only the layout, so a missing
    // view has to be found by checking the ids above one by one.
    if (subscriptionPlan == null || subscriptionPrice == null || subscriptionPeriod == null || subscriptionTrialLayout == null || subscriptionDescription == null || subscriptionProviderIcon == null || subscriptionProvider == null || subscriptionTeamLayout == null || subscriptionTeamName == null || subscriptionCompetitionLayout == null || subscriptionCompetitionName == null || subscriptionManageButton == null) {
      throw new NullPointerException("Missing required view in fragment_subscriptions");
    }
    return new FragmentSubscriptionsBinding(rootView, subscriptionPlan, subscriptionPrice, subscriptionPeriod, subscriptionTrialLayout, subscriptionDescription, subscriptionProviderIcon, subscriptionProvider, subscriptionTeamLayout, subscriptionTeamName, subscriptionCompetitionLayout, subscriptionCompetitionName, subscriptionManageButton);
  }
}
