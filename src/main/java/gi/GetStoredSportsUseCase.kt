/*
 * A use case with no input that returns the sports repository's stored favourites unchanged.
 */
package gi

import es.zenvivex.laligatvott.domain.base.UseCase
import model.SportItem
import yh.SportsRepository

/** The favourite sports stored on the device. */
class GetStoredSportsUseCase(
    private val sportsRepository: SportsRepository
) : UseCase<Unit, List<SportItem>>() {
    override suspend fun useCaseFunction(input: Unit): List<SportItem> = sportsRepository.getFavoriteSports()
}
