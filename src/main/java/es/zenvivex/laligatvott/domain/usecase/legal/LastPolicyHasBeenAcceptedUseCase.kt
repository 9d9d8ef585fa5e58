/*
 * Answers whether the current legal policy was accepted, choosing which repository check to run by
 * the kind of stored user.
 */
package es.zenvivex.laligatvott.domain.usecase.legal

import es.zenvivex.laligatvott.domain.base.UseCase
import extensions.isRegisteredUser
import repositories.ILegalConditionsRepository as LegalConditionsRepository
import repositories.IUserRepository as UserRepository

/** Whether the stored user (or, for a guest, the guest) accepted the current legal policy; false without a user. */
class LastPolicyHasBeenAcceptedUseCase(
    private val legalConditionsRepository: LegalConditionsRepository,
    private val userRepository: UserRepository
) : UseCase<Unit, Boolean>() {

    override suspend fun useCaseFunction(input: Unit): Boolean {
        val user = userRepository.getUser() ?: return false
        // Registered users are checked through their authorization; every other user goes through
        // the guest check with the guest token and guest id.
        return if (user.isRegisteredUser()) {
            legalConditionsRepository.lastPolicyHasBeenAccepted(user.authorization)
        } else {
            legalConditionsRepository.lastGuestPolicyHasBeenAccepted(user.guest.token, user.guest.id)
        }
    }
}
