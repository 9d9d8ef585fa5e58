/*
 * Turns the caller's consent answers into key and accepted status pairs and saves them against the
 * user read from the user repository; it keeps no state of its own.
 */
package es.zenvivex.laligatvott.domain.usecase.consents

import domain.Consent
import entities.ConsentStatus
import es.zenvivex.laligatvott.domain.base.UseCase
import repositories.IConsentsRepository as ConsentsRepository
import repositories.IUserRepository as UserRepository

/** Saves the answers to the given consents for the stored user; nothing is sent without a user. */
class SetConsentStatusUseCase(
    private val consentsRepository: ConsentsRepository,
    private val userRepository: UserRepository
) : UseCase<List<Consent>, Unit>() {

    override suspend fun useCaseFunction(input: List<Consent>) {
        // Only key and accepted are carried over from each Consent, and the input order is kept.
        userRepository.getUser()?.let { user ->
            consentsRepository.saveConsents(user, input.map { ConsentStatus(it.key, it.accepted) })
        }
    }
}
