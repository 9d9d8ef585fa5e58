package es.zenvivex.laligatvott.domain.usecase.legal

import es.zenvivex.laligatvott.domain.base.UseCase
import repositories.ILegalConditionsRepository as LegalConditionsRepository
import repositories.IUserRepository as UserRepository

class GetPrivacyPolicyUseCase(
    private val legalConditionsRepository: LegalConditionsRepository,
    private val userRepository: UserRepository
) : UseCase<Unit, String>() {
    override suspend fun useCaseFunction(input: Unit): String {
        val user = userRepository.getUser()
        // A missing user or guest gives an empty token, which is still passed on.
        val token = user?.guest?.token.orEmpty()
        return legalConditionsRepository.getPrivacyPolicy(token)
    }
}
