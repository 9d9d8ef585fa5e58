package es.zenvivex.laligatvott.domain.usecase.legal

import es.zenvivex.laligatvott.domain.base.UseCase
import repository.LegalConditionsRepository
import repository.UserRepository

class GetStatusPoliciesUseCase(
    private val legalConditionsRepository: LegalConditionsRepository,
    private val userRepository: UserRepository
) : UseCase<Unit, Boolean>() {
    override suspend fun useCaseFunction(input: Unit): Boolean {
        // Any failure, including reading the user, yields false instead of an exception.
        return try {
            val user = userRepository.getUser()
            val uid = user?.guest?.id.orEmpty()
            // A missing user or guest gives empty id and email.
            val email = user?.guest?.email.orEmpty()
            legalConditionsRepository.getStatusPolicies(uid, email)
        } catch (exception: Throwable) {
            false
        }
    }
}
