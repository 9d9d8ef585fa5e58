/*
 * Returns the stored user, and refreshes it through the repository first when it is a registered
 * user.
 */
package es.zenvivex.laligatvott.domain.usecase.user

import es.zenvivex.laligatvott.domain.base.UseCase
import es.zenvivex.laligatvott.domain.model.UserBO
import extensions.isRegisteredUser
import repositories.IUserRepository as UserRepository

class GetUserUseCase(private val userRepository: UserRepository) : UseCase<Unit, UserBO?>() {

    override suspend fun useCaseFunction(input: Unit): UserBO? {
        val currentUser = userRepository.getUser()

        /*
         * If currentUser is registered, refresh it to have updated information.
         */
        return if (currentUser == null || !currentUser.isRegisteredUser()) {
            // A null user or a non-registered user is returned as stored, without a refresh call.
            currentUser
        } else {
            // The result is whatever refreshUser returns, not currentUser itself.
            userRepository.refreshUser(currentUser)
        }
    }

}
