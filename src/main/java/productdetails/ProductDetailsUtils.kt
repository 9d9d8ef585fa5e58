/*
 * Both getters read the first pricing phase of the product's first subscription offer, so they
 * answer from the same phase and are null together when the product has no subscription offer or
 * phase.
 */
package productdetails

import com.android.billingclient.api.ProductDetails

/** Price and currency of a subscription's first pricing phase, or null when it has no offer. */
object ProductDetailsUtils {

    private fun firstPhase(productDetails: ProductDetails) =
        productDetails.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.firstOrNull()

    fun getPrice(productDetails: ProductDetails): Double? =
        firstPhase(productDetails)?.let { it.priceAmountMicros / 1_000_000.0 }

    fun getCurrency(productDetails: ProductDetails): String? = firstPhase(productDetails)?.priceCurrencyCode
}
