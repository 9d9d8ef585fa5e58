/*
 * Hands the given user to the user repository and picks the call by guest status: a non-guest user
 * goes to saveUser, while a guest user goes to updateUser.
 */
package es.zenvivex.laligatvott.domain.usecase.user

import es.zenvivex.laligatvott.domain.base.UseCase
import es.zenvivex.laligatvott.domain.model.UserBO
import extensions.isGuestUser
import repositories.IUserRepository as UserRepository

class AssociateUserToAppUseCase(
    private val userRepository: UserRepository
) : UseCase<UserBO, Unit>() {

    override suspend fun useCaseFunction(input: UserBO) {
        if (!input.isGuestUser()) {
            userRepository.saveUser(input)
        } else {
            userRepository.updateUser(input)
        }
    }
}
