/*
 * Returns the subscription repository's purchase documents unchanged; the Unit input is ignored
 * and nothing is cached here.
 */
package es.zenvivex.laligatvott.domain.usecase.subscription

import es.zenvivex.laligatvott.domain.base.UseCase
import models.DocumentBO
import repositories.ISubscriptionRepository

/** The user's purchase documents. */
class GetDocumentUseCase(
    private val subscriptionRepository: ISubscriptionRepository
) : UseCase<Unit, List<DocumentBO>>() {
    override suspend fun useCaseFunction(input: Unit): List<DocumentBO> = subscriptionRepository.getDocuments()
}
