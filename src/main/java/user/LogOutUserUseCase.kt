/*
 * Signs the current user out through the user repository.
 */
package user

import es.zenvivex.laligatvott.domain.base.UseCase
import es.zenvivex.laligatvott.domain.model.UserBO
import repositories.IUserRepository

/** Signs the user out; the guest session stays and is returned. */
class LogOutUserUseCase(private val userRepository: IUserRepository) : UseCase<Unit, UserBO>() {

    /**
     * The repository both ends the session and supplies the guest user that is returned.
     */
    override suspend fun useCaseFunction(input: Unit): UserBO = userRepository.logOut()
}
