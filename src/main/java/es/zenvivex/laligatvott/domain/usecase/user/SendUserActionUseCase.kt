/*
 * Sends a record of a user action through one of two repositories, chosen by whether the user is a
 * guest. useCaseFunction takes the user from the input, or else from userRepository, and passes it
 * to sendUserAction, which sends guests by device details and other users by id.
 */
package es.zenvivex.laligatvott.domain.usecase.user

import es.zenvivex.laligatvott.domain.base.UseCase
import es.zenvivex.laligatvott.domain.model.UserBO
import extensions.isGuest
import params.UserActionBO
import params.UserActionRequest
import repositories.IGuestRepository
import repositories.IUserRepository

class SendUserActionUseCase(
  private val guestRepository: IGuestRepository,
  private val userRepository: IUserRepository
) : UseCase<UserActionBO, Unit>() {
  override suspend fun useCaseFunction(input: UserActionBO) {
    if (input.user != null) {
      sendUserAction(input, input.user)
    } else {
      // With no user in the input and none from getUser, nothing is sent and no error is raised.
      userRepository.getUser()?.let {
        sendUserAction(input, it)
      }
    }
  }

  private suspend fun sendUserAction(
    input: UserActionBO,
    user: UserBO
  ) {
    when (user.isGuest()) {
      true -> guestRepository.sendGuestAction(
        user.guestInfo.deviceId,
        user.guestInfo.deviceType,
        user.guestInfo.platform,
        user.guestInfo.appVersion,
        input.kind,
        input.actionDate
      )

      // Only this branch passes duration; the guest call does not take it.
      false -> {
        val userAction = UserActionRequest(
          kind = input.kind,
          duration = input.duration,
          actionDate = input.actionDate
        )
        userRepository.sendUserAction(user.id, userAction)
      }
    }
  }
}
