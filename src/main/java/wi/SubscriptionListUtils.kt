/*
 * Filters a subscription list that may be null down to the active subscriptions.
 */
package wi

import es.zenvivex.laligatvott.localData.entities.UserSubscription

object SubscriptionListUtils {
    /** The user's active subscriptions. */
    fun filterUserSubscriptions(subscriptions: List<UserSubscription>?): List<UserSubscription> =
        subscriptions.nullToEmpty().filter { it.isActive() }
}
