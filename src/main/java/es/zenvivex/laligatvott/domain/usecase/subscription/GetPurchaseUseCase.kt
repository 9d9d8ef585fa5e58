/*
 * Loads the user's purchases from the subscription repository and mirrors them into local storage.
 */
package es.zenvivex.laligatvott.domain.usecase.subscription

import es.zenvivex.laligatvott.domain.base.UseCase
import models.UserSubscriptionBO
import repositories.ISubscriptionRepository

/** Fetches the user's purchases and stores them. */
class GetPurchaseUseCase(
    private val subscriptionRepository: ISubscriptionRepository
) : UseCase<Unit, List<UserSubscriptionBO>>() {
    /**
     * also saves the same list that is returned, so callers get exactly what was stored.
     */
    override suspend fun useCaseFunction(input: Unit): List<UserSubscriptionBO> =
        subscriptionRepository.getPurchased().also { subscriptionRepository.saveSubscriptions(it) }
}
