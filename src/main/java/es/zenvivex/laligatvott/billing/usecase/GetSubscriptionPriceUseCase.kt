/*
 * Fetches subscription details for the given id and returns the price string produced by the
 * getSubscriptionPrice extension.
 */
package es.zenvivex.laligatvott.billing.usecase

import es.zenvivex.laligatvott.billing.repository.BillingRepository
import es.zenvivex.laligatvott.billing.base.UseCase
import utils.getSubscriptionPrice

class GetSubscriptionPriceUseCase(private val billingRepository: BillingRepository) : UseCase<String, String>() {
    override suspend fun doExecute(input: String): String {
        val subscriptionDetails = billingRepository.getSubscriptionDetails(input)
        // If the repository finds no details, the !! throws a NullPointerException.
        return subscriptionDetails!!.getSubscriptionPrice()
    }
}
