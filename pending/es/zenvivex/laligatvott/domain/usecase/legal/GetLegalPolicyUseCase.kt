package es.zenvivex.laligatvott.domain.usecase.legal

import es.zenvivex.laligatvott.domain.base.UseCase
import model.LegalConditionsBO
import repository.LegalConditionsRepository
import repository.UserRepository

class GetLegalPolicyUseCase(
    private val legalConditionsRepository: LegalConditionsRepository,
    private val userRepository: UserRepository
) : UseCase<Unit, LegalConditionsBO>() {
    override suspend fun useCaseFunction(input: Unit): LegalConditionsBO {
        val user = userRepository.getUser()
        // A missing user or guest gives an empty id, and the lookup still runs.
        val uid = user?.guest?.id.orEmpty()
        // A null result throws NullPointerException to the caller.
        return legalConditionsRepository.getLegalPolicy(uid)!!
    }
}
