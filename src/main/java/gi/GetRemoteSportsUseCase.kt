/*
 * A use case with no input that returns the sports repository's remote list unchanged.
 */
package gi

import es.zenvivex.laligatvott.domain.base.UseCase
import model.SportItem
import yh.SportsRepository

/** The sports of the backend. */
class GetRemoteSportsUseCase(
    private val sportsRepository: SportsRepository
) : UseCase<Unit, List<SportItem>>() {
    override suspend fun useCaseFunction(input: Unit): List<SportItem> = sportsRepository.getRemoteSports()
}
