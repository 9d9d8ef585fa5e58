/*
 * Saves a user's data, and a file when one is given, then updates the stored user.
 */
package es.zenvivex.laligatvott.domain.usecase.user

import es.zenvivex.laligatvott.domain.base.UseCase
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import params.UpdateUserDataInput
import repositories.IUserRepository as UserRepository

class UpdateUserDataUseCase(
  private val userRepository: UserRepository
) : UseCase<UpdateUserDataInput, Unit>() {
  override suspend fun useCaseFunction(input: UpdateUserDataInput) {
    // Data and file are saved at once; if either throws, coroutineScope cancels the other and
    // rethrows, so updateUser is never reached.
    input.file?.let { file ->
      coroutineScope {
        listOf(
          async { userRepository.updateUserData(input.user) },
          async { userRepository.updateUserFile(file, input.user) }
        ).awaitAll()
      }
    } ?: run {
      userRepository.updateUserData(input.user)
    }
    // The stored user takes the saved data at once, so the screens that show it follow.
    userRepository.updateUser(input.user)
  }
}
