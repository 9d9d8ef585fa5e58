/*
 * Fetches one team from the teams repository using ids that withIds stores on the instance.
 * withIds returns the instance so calls chain. Until it runs, both ids are empty strings.
 */
package teams

import entity.Team
import es.zenvivex.laligatvott.domain.base.UseCase
import yh.ITeamsRepository

/** One team of a competition; set the ids with withIds before executing. */
class GetTeamByIdUseCase(
    private val teamsRepository: ITeamsRepository
) : UseCase<Unit, Team>() {
    private var competitionId: String = ""
    private var teamId: String = ""

    fun withIds(competitionId: String, teamId: String) = apply {
        this.competitionId = competitionId
        this.teamId = teamId
    }

    /**
     * The repository takes the team id first, then the competition id.
     */
    override suspend fun useCaseFunction(input: Unit): Team = teamsRepository.getTeamById(teamId, competitionId)
}
