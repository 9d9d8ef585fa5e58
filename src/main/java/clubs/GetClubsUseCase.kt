/*
 * Loads the list of clubs through the teams repository; it takes no input and adds no processing
 * of its own.
 */
package clubs

import entity.Team
import es.zenvivex.laligatvott.domain.base.UseCase
import yh.ITeamsRepository

/** The clubs of the backend. */
class GetClubsUseCase(
    private val teamsRepository: ITeamsRepository
) : UseCase<Unit, List<Team>>() {
    override suspend fun useCaseFunction(input: Unit): List<Team> = teamsRepository.getClubs()
}
