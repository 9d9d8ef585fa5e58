/*
 * Loads the stored user and fetches that user's answers and consent list. It then writes each
 * answer into the matching consent in place and returns that same list.
 */
package es.zenvivex.laligatvott.domain.usecase.consents

import domain.Consent
import es.zenvivex.laligatvott.domain.base.UseCase
import repositories.IConsentsRepository as ConsentsRepository
import repositories.IUserRepository as UserRepository

/** The stored user's consents, each marked with that user's answer (not accepted when there is none). */
class GetConsentsWithStatusUseCase(
    private val consentsRepository: ConsentsRepository,
    private val userRepository: UserRepository
) : UseCase<Unit, List<Consent>>() {

    override suspend fun useCaseFunction(input: Unit): List<Consent> {
        // Throws if no user is stored.
        val user = userRepository.getUser()!!
        val statuses = consentsRepository.getConsentStatus(user)
        // Matching uses consentId against key, and the first match wins: statuses [k1 true, k1
        // false] mark k1 accepted. A consent with no answer is set to false.
        return consentsRepository.getConsentsIdentity(user).onEach { consent ->
            consent.accepted = statuses.find { it.consentId == consent.key }?.accepted ?: false
        }
    }
}
