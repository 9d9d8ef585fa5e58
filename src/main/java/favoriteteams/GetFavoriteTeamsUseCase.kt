/*
 * A use case with no input that passes straight through to the teams repository's local
 * favourites.
 */
package favoriteteams

import entity.Team
import es.zenvivex.laligatvott.domain.base.UseCase
import yh.ITeamsRepository

/** The favourite teams stored on the device. */
class GetFavoriteTeamsUseCase(
    private val teamsRepository: ITeamsRepository
) : UseCase<Unit, List<Team>>() {
    override suspend fun useCaseFunction(input: Unit): List<Team> = teamsRepository.getLocalFavoriteTeams()
}
