/*
 * Declares refreshing a user's DSP token and returning the updated user.
 */
package repositories

import es.zenvivex.laligatvott.domain.model.UserBO

/** Refreshes a registered user's DSP token. */
interface IUserTokenRepository {
    suspend fun refreshDspToken(user: UserBO): UserBO
}
