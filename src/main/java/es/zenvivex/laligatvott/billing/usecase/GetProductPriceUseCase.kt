/*
 * Looks up product details for the given product id and returns the price string that the
 * getProductPrice extension produces.
 */
package es.zenvivex.laligatvott.billing.usecase

import es.zenvivex.laligatvott.billing.repository.BillingRepository
import es.zenvivex.laligatvott.billing.base.UseCase
import utils.getProductPrice

class GetProductPriceUseCase(private val billingRepository: BillingRepository) : UseCase<String, String>() {
    override suspend fun doExecute(input: String): String {
        val productDetails = billingRepository.getProductDetails(input)
        // If no details are found, the !! throws a NullPointerException.
        return productDetails!!.getProductPrice()
    }
}
