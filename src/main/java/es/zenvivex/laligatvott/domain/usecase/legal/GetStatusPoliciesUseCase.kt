/*
 * Asks the legal-conditions repository for the current guest's policy status, passing its token
 * and id.
 */
package es.zenvivex.laligatvott.domain.usecase.legal

import es.zenvivex.laligatvott.domain.base.UseCase
import repositories.ILegalConditionsRepository as LegalConditionsRepository
import repositories.IUserRepository as UserRepository

class GetStatusPoliciesUseCase(
    private val legalConditionsRepository: LegalConditionsRepository,
    private val userRepository: UserRepository
) : UseCase<Unit, Boolean>() {
    override suspend fun useCaseFunction(input: Unit): Boolean {
        // Any Throwable, including one from loading the user, becomes false. A false result can
        // therefore mean either a negative status or a failure.
        return try {
            val user = userRepository.getUser()
            val token = user?.guest?.token.orEmpty()
            // A missing user or guest gives empty token and id.
            val uid = user?.guest?.id.orEmpty()
            legalConditionsRepository.getStatusPolicies(token, uid)
        } catch (exception: Throwable) {
            false
        }
    }
}
