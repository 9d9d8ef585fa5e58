/*
 * Refreshes the stored products from the subscription repository.
 */
package es.zenvivex.laligatvott.domain.usecase.subscription

import es.zenvivex.laligatvott.domain.base.UseCase
import repositories.ISubscriptionRepository

/** Fetches the products on sale and stores them. */
class FetchProductsUseCase(
    private val subscriptionRepository: ISubscriptionRepository
) : UseCase<Unit, Unit>() {
    override suspend fun useCaseFunction(input: Unit) {
        // If getProducts throws, saveProducts never runs, so the stored products are left as they
        // were.
        subscriptionRepository.saveProducts(subscriptionRepository.getProducts())
    }
}
