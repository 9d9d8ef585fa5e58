/*
 * Consumes each purchase the repository returns, token by token, and afterwards throws one
 * BillingException if any consume call failed.
 */
package es.zenvivex.laligatvott.billing.usecase

import es.zenvivex.laligatvott.billing.repository.BillingRepository
import es.zenvivex.laligatvott.billing.base.UseCase
import es.zenvivex.laligatvott.billing.exception.BillingErrorType
import es.zenvivex.laligatvott.billing.exception.BillingException

class ConsumeProductsUseCase(private val billingRepository: BillingRepository) : UseCase<Unit, Unit>() {
    override suspend fun doExecute(input: Unit) {
        var purchaseFailed = false

        val purchases = billingRepository.getPurchases()
        val purchaseTokenList = purchases.map { it.purchaseToken }

        // Every purchase is attempted; a single error is reported once all are done
        purchaseTokenList.forEach { purchaseToken ->
            try {
                billingRepository.consumePurchase(purchaseToken)
            } catch (ex: BillingException) {
                // Only BillingException is caught; any other exception stops the loop and leaves
                // the later tokens unconsumed.
                purchaseFailed = true
            }
        }
        if (purchaseFailed) {
            // The original errors are dropped, so callers learn only that some consume failed, not
            // which one.
            throw BillingException(BillingErrorType.BILLING)
        }
    }
}
