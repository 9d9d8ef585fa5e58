/*
 * Sets a non-guest user's country and the matching DSP country setting, using only the first entry
 * of the input list; guests and a missing user are left untouched.
 */
package es.zenvivex.laligatvott.domain.usecase.user

import es.zenvivex.laligatvott.domain.base.UseCase
import es.zenvivex.laligatvott.domain.enums.DSPSettingsTypeBO
import extensions.copyWith
import extensions.isGuest
import repositories.IUserRepository as UserRepository

class UpdateDSPCountryUseCase(
    private val userRepository: UserRepository
) : UseCase<List<String>, Unit>() {
    override suspend fun useCaseFunction(input: List<String>) {
        userRepository.getUser()?.also { user ->
            if (!user.isGuest()) {
                // first() throws on an empty list, and it runs before the try, so no revert
                // happens then.
                val country = input.first()
                // If any step throws, the exception is swallowed and revertDspSettings runs with
                // the original user and the new country.
                try {
                    user.copyWith(country = country).also { userUpdated ->
                        userRepository.updateUser(userUpdated)
                        userRepository.updateUserData(userUpdated)
                        userRepository.updateDspSettings(user, DSPSettingsTypeBO.COUNTRY, country)
                    }
                } catch (e: Throwable) {
                    // Roll back the country setting if any step fails
                    userRepository.revertDspSettings(user, DSPSettingsTypeBO.COUNTRY, country)
                }
            }
        }
    }
}
