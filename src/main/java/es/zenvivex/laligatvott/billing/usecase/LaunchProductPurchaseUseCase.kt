/*
 * Buys a product: it fetches the product's details by SKU, launches the purchase flow for the
 * user, and pairs the details with the first result.
 */
package es.zenvivex.laligatvott.billing.usecase

import es.zenvivex.laligatvott.billing.repository.BillingRepository
import eg.CompletedPurchase
import eg.PurchaseRequest
import es.zenvivex.laligatvott.billing.base.UseCase

class LaunchProductPurchaseUseCase(private val billingRepository: BillingRepository) : UseCase<PurchaseRequest, CompletedPurchase>() {
    /**
     * Null details fail at the !! before any purchase flow is launched.
     */
    override suspend fun doExecute(input: PurchaseRequest) =
        billingRepository.getProductDetails(input.productSku)
            .let { productDetails ->
                billingRepository
                    .launchPurchaseFlow(
                        input.userId,
                        productDetails!!
                    ).let {
                        // Only the first result is kept, and an empty result makes first() throw.
                        CompletedPurchase(productDetails, it.first())
                    }
            }
}
