/*
 * A use case with Unit input that ends the billing data source's connection through the
 * repository.
 */
package es.zenvivex.laligatvott.billing.usecase

import es.zenvivex.laligatvott.billing.base.UseCase
import es.zenvivex.laligatvott.billing.repository.BillingRepository

class CloseBillingConnectionUseCase(private val billingRepository: BillingRepository) : UseCase<Unit, Unit>() {
    override suspend fun doExecute(input: Unit) = billingRepository.endConnection()
}
