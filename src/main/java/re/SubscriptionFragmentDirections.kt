/*
 * Builds navigation directions for the subscription screen; each function wraps one action id in
 * ActionOnlyNavDirections, which carries no arguments.
 */
package re

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.coliseum.therugbynetwork.R

/** The subscription step's actions in the onboarding graph: the offer, or the plans. */
object SubscriptionFragmentDirections {
    fun toLogin(): NavDirections = ActionOnlyNavDirections(R.id.to_login)

    fun toOffers(): NavDirections = ActionOnlyNavDirections(R.id.to_offers)
}
