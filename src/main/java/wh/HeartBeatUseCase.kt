/*
 * Keeps the stream session alive by exchanging the current token for the next one.
 */
package wh

import es.zenvivex.laligatvott.domain.base.UseCase
import repositories.INagraRepository
import uh.SessionToken

/** Renews the stream session: sends the current token and returns the next one. */
class HeartBeatUseCase(
    private val nagraRepository: INagraRepository
) : UseCase<String, SessionToken>() {
    /**
     * input is the current token, and the repository returns its replacement.
     */
    override suspend fun useCaseFunction(input: String): SessionToken = nagraRepository.heartBeat(input)
}
