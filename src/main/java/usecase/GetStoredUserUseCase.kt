/*
 * Reads the user kept on the device from the user repository.
 */
package usecase

import es.zenvivex.laligatvott.domain.base.UseCase
import es.zenvivex.laligatvott.domain.model.UserBO
import repositories.IUserRepository

/** The user stored on the device (registered or guest), or null before the first start. */
class GetStoredUserUseCase(private val userRepository: IUserRepository) : UseCase<Unit, UserBO?>() {

    /**
     * Returns whatever the repository holds, null included; nothing else is added here.
     */
    override suspend fun useCaseFunction(input: Unit): UserBO? = userRepository.getUser()
}
