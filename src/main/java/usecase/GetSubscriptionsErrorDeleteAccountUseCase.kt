/*
 * Turns the error text of a failed account deletion into the subscriptions that block the
 * deletion.
 */
package usecase

import es.zenvivex.laligatvott.domain.base.UseCase
import models.DeleteAccountErrorBO
import repositories.IUserRepository

/** The subscriptions named in a failed account deletion's error, which keep the account from being deleted. */
class GetSubscriptionsErrorDeleteAccountUseCase(
    private val userRepository: IUserRepository
) : UseCase<String, List<DeleteAccountErrorBO>>() {
    /**
     * The parsing is done by the repository; this only passes the error string through.
     */
    override suspend fun useCaseFunction(input: String): List<DeleteAccountErrorBO> =
        userRepository.parseDeleteAccountError(input)
}
