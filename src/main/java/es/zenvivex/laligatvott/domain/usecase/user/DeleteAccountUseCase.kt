/*
 * Deletes the current user's account using its authorization, then clears the locally stored user.
 */
package es.zenvivex.laligatvott.domain.usecase.user

import es.zenvivex.laligatvott.domain.base.UseCase
import repositories.IUserRepository as UserRepository

class DeleteAccountUseCase(
    private val userRepository: UserRepository
) : UseCase<Unit, Unit>() {

    override suspend fun useCaseFunction(input: Unit) {
        // With no stored user, the !! throws before any delete or clear call is made.
        val user = userRepository.getUser()!!

        // Delete the account
        userRepository.deleteAccount(user.authorization)

        // Clear the stored user
        userRepository.clearLocalUser()
    }

}
