package es.zenvivex.laligatvott.domain.usecase.legal

import es.zenvivex.laligatvott.domain.base.UseCase
import model.LegalConditionsBO
import repositories.ILegalConditionsRepository as LegalConditionsRepository
import repositories.IUserRepository as UserRepository

class GetLegalPolicyUseCase(
    private val legalConditionsRepository: LegalConditionsRepository,
    private val userRepository: UserRepository
) : UseCase<Unit, LegalConditionsBO>() {
    override suspend fun useCaseFunction(input: Unit): LegalConditionsBO {
        val user = userRepository.getUser()
        // A missing user or guest gives an empty token, and the lookup still runs.
        val token = user?.guest?.token.orEmpty()
        return legalConditionsRepository.getLegalPolicy(token)
    }
}
