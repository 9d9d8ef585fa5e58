/*
 * Records that the stored user accepted a given policy id and version, sending the user's
 * authorization to the legal conditions repository.
 */
package es.zenvivex.laligatvott.domain.usecase.legal

import es.zenvivex.laligatvott.domain.base.UseCase
import model.LegalConditionsBO
import repositories.ILegalConditionsRepository as LegalConditionsRepository
import repositories.IUserRepository as UserRepository

/** Accepts the given policy version for the stored registered user; nothing is sent without a user. */
class SetLegalConditionsAcceptedUseCase(
    private val legalConditionsRepository: LegalConditionsRepository,
    private val userRepository: UserRepository
) : UseCase<LegalConditionsBO, Unit>() {

    override suspend fun useCaseFunction(input: LegalConditionsBO) {
        // The user's kind is not checked here, so the caller picks this use case or the guest one.
        userRepository.getUser()?.let { user ->
            legalConditionsRepository.acceptPrivacyPolicy(user.authorization, input.policyId, input.policyVersion)
        }
    }
}
