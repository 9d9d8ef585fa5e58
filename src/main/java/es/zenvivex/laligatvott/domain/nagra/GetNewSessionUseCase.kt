/*
 * Passes the playback token unchanged to the repository's getSession and returns its SessionToken,
 * with no other step.
 */
package es.zenvivex.laligatvott.domain.nagra

import es.zenvivex.laligatvott.domain.base.UseCase
import repositories.INagraRepository
import uh.SessionToken

/** Opens a stream session with the playback token; the service refuses one past the session limit. */
class GetNewSessionUseCase(
    private val nagraRepository: INagraRepository
) : UseCase<String, SessionToken>() {
    override suspend fun useCaseFunction(input: String): SessionToken = nagraRepository.getSession(input)
}
