/*
 * Carries the subscription's store price as a String, or NoPrice when there is no price to show.
 */
package es.zenvivex.laligatv.mobile.features.profile.yourSubscription

/** The store price of the subscription: Price carries it, NoPrice says there is none. */
sealed class SubscriptionPriceState {
    data class Price(val price: String) : SubscriptionPriceState()
    object NoPrice : SubscriptionPriceState()
}
