/*
 * Takes a purchase token and passes it unchanged to the repository's consume call. It returns
 * Unit.
 */
package es.zenvivex.laligatvott.billing.usecase

import es.zenvivex.laligatvott.billing.base.UseCase
import es.zenvivex.laligatvott.billing.repository.BillingRepository

/** Consumes one purchase by its token, so that product can be bought again. */
class ConsumeProductUseCase(private val billingRepository: BillingRepository) : UseCase<String, Unit>() {
    override suspend fun doExecute(input: String) = billingRepository.consumePurchase(input)
}
