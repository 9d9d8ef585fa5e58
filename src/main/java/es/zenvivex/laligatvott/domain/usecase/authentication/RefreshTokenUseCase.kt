/*
 * Reads the stored user, asks the token repository for a user with a refreshed DSP token, and
 * saves what comes back. isRegisteredUser decides which users are refreshed.
 */
package es.zenvivex.laligatvott.domain.usecase.authentication

import es.zenvivex.laligatvott.domain.base.UseCase
import extensions.isRegisteredUser
import repositories.IUserRepository
import repositories.IUserTokenRepository

/** Refreshes the stored registered user's DSP token and stores the new one; guests are left as they are. */
class RefreshTokenUseCase(
    private val userRepository: IUserRepository,
    private val userTokenRepository: IUserTokenRepository
) : UseCase<Unit, Unit>() {

    override suspend fun useCaseFunction(input: Unit) {
        // With no stored user, nothing is refreshed or saved.
        val user = userRepository.getUser() ?: return
        if (user.isRegisteredUser()) {
            userRepository.saveUser(userTokenRepository.refreshDspToken(user))
        }
    }
}
