/*
 * Helpers for Play Billing products and for resuming coroutine continuations from billing
 * callbacks.
 */
package utils

import com.android.billingclient.api.ProductDetails
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/** Resumes only a continuation that is still waiting, so a late or repeated callback is dropped. */
fun <T> CancellableContinuation<T>.safeResume(value: T) {
    // A continuation that was already resumed or cancelled is no longer active; resuming it again
    // would throw IllegalStateException.
    if (isActive) resume(value)
}

/** The first subscription offer's token; in-app products have none. */
fun ProductDetails.offerToken(): String = subscriptionOfferDetails?.firstOrNull()?.offerToken.orEmpty()

/**
 * Only for products with a one-time offer: the !! throws for a subscription.
 */
fun ProductDetails.getProductPrice(): String = oneTimePurchaseOfferDetails!!.formattedPrice

/**
 * The price of the first pricing phase of the first offer. The product must have at least one
 * offer, or this throws.
 */
fun ProductDetails.getSubscriptionPrice(): String =
    subscriptionOfferDetails!!.first().pricingPhases.pricingPhaseList.first().formattedPrice

/** An in-app product's price in currency units, or null when it has no one-time offer. */
fun ProductDetails.priceAmount(): Double? = oneTimePurchaseOfferDetails?.let { it.priceAmountMicros / 1_000_000.0 }

/**
 * The ISO 4217 code, such as "EUR"; null in the same cases as priceAmount.
 */
fun ProductDetails.priceCurrency(): String? = oneTimePurchaseOfferDetails?.priceCurrencyCode
