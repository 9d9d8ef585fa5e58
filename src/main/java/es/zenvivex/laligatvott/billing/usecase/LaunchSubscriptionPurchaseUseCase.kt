/*
 * Bundles the account id and product details into one parameter object, because the use case takes
 * a single input. It then starts the purchase flow and returns the list of purchases the flow
 * reports.
 */
package es.zenvivex.laligatvott.billing.usecase

import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import es.zenvivex.laligatvott.billing.base.UseCase
import es.zenvivex.laligatvott.billing.repository.BillingRepository

data class LaunchSubscriptionPurchaseParams(val accountId: String, val productDetails: ProductDetails)

class LaunchSubscriptionPurchaseUseCase(private val billingRepository: BillingRepository) :
    UseCase<LaunchSubscriptionPurchaseParams, List<Purchase>>() {
    override suspend fun doExecute(input: LaunchSubscriptionPurchaseParams) =
        billingRepository.launchPurchaseFlow(input.accountId, input.productDetails)
}
