/*
 * Gets the user's consents with their answers from GetConsentsWithStatusUseCase, then appends what
 * the repository's getLegalConditionsConsent returns after them, so the legal consent comes last.
 */
package es.zenvivex.laligatvott.domain.usecase.consents

import domain.Consent
import es.zenvivex.laligatvott.domain.base.UseCase
import repositories.IConsentsRepository as ConsentsRepository

/**
 * The stored user's consents, each marked with that user's answer (not accepted when there is
 * none), followed by the legal-conditions consent.
 */
class GetConsentsWithLegalUseCase(
    private val getConsentsWithStatusUseCase: GetConsentsWithStatusUseCase,
    private val consentsRepository: ConsentsRepository
) : UseCase<Unit, List<Consent>>() {

    override suspend fun useCaseFunction(input: Unit): List<Consent> =
        getConsentsWithStatusUseCase.execute(Unit) + consentsRepository.getLegalConditionsConsent()
}
