/*
 * Passes the session token to the repository's teardown and returns its Result as it is, with no
 * other step.
 */
package es.zenvivex.laligatvott.domain.nagra

import es.zenvivex.laligatvott.domain.base.UseCase
import repositories.INagraRepository

/** Closes the stream session of the given token; a failure comes back in the Result. */
class TearDownUseCase(
    private val nagraRepository: INagraRepository
) : UseCase<String, Result<Unit>>() {
    override suspend fun useCaseFunction(input: String): Result<Unit> = nagraRepository.teardown(input)
}
