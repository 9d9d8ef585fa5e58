package es.zenvivex.laligatvott.domain.usecase.legal

import es.zenvivex.laligatvott.domain.base.UseCase
import repository.LegalConditionsRepository
import repository.UserRepository

class GetPrivacyPolicyUseCase(
    private val legalConditionsRepository: LegalConditionsRepository,
    private val userRepository: UserRepository
) : UseCase<Unit, String>() {
    override suspend fun useCaseFunction(input: Unit): String {
        val user = userRepository.getUser()
        // A missing user or guest gives an empty id, which is still passed on.
        val uid = user?.guest?.id.orEmpty()
        return legalConditionsRepository.getPrivacyPolicy(uid)
    }
}
