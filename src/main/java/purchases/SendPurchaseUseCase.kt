/*
 * Hands a purchase straight to the subscription repository's sendPurchaseInfo and returns its
 * reply string unchanged; nothing here catches what the repository throws.
 */
package purchases

import es.zenvivex.laligatvott.domain.base.UseCase
import es.zenvivex.laligatvott.domain.model.PurchaseInfoBO
import repositories.ISubscriptionRepository

/** Sends a store purchase to the backend to validate; the backend answers "true" on success. */
class SendPurchaseUseCase(
    private val subscriptionRepository: ISubscriptionRepository
) : UseCase<PurchaseInfoBO, String>() {
    override suspend fun useCaseFunction(input: PurchaseInfoBO): String =
        subscriptionRepository.sendPurchaseInfo(input)
}
