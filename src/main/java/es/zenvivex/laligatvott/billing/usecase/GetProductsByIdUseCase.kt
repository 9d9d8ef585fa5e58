/*
 * Maps a list of product ids to their details. The ids are always queried as subscriptions (SUBS),
 * never as one-time products.
 */
package es.zenvivex.laligatvott.billing.usecase

import com.android.billingclient.api.ProductDetails
import es.zenvivex.laligatvott.billing.base.UseCase
import es.zenvivex.laligatvott.billing.repository.BillingRepository

/** Play details of the subscription products with these ids; unknown ids are left out. */
class GetProductsByIdUseCase(private val billingRepository: BillingRepository) : UseCase<List<String>, List<ProductDetails>>() {
    override suspend fun doExecute(input: List<String>) = billingRepository.getSubscriptionsDetails(input)
}
